/*
 * Tests the bank-card certification form. Before each test the backend is scripted for member
 * info, the area tree, the bank list and the saved card. start() builds the activity and treats
 * the card number appearing as the sign that loading has finished. The tests cover filling the
 * form from those replies, changing the bank and area through their dialogs, the SMS countdown,
 * the required-field checks that send nothing, and a retry dialog after a dropped connection.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankCertActivityTest extends AppTestBase {

    /** A reply with result 1 and the given JSON (single quotes for double) as its "data" text. */
    private static final String MEMBER = data("{'TrueName':'张三','CardNo':'110101199001011234','Mobile':'13800138000'}");

    @Before
    public void replies() {
        login();
        reply("getMemberInfo", MEMBER);
        // One province holding one city with two districts. This lets the area picker in the first
        // test choose index 1 and move from 440305 to 440304.
        reply("getProvinceArea", ("{'result':1,'dynamic':{'rows':[{'ID':44,'Name':'广东省','Citys':[{'ID':4403,"
                + "'Name':'深圳市','Districts':[{'ID':440305,'Name':'南山区'},{'ID':440304,'Name':'福田区'}]}]}]}}").replace('\'', '"'));
        reply("getBankCardList", "{\"result\":1,\"list\":[{\"ID\":1,\"Name\":\"工商银行\"},{\"ID\":2,\"Name\":\"建设银行\"}]}");
        // The saved card matches the first bank and the first district, which is what the form
        // shows before any change.
        reply("getMyBankInfo", data("{'BankID':1,'BankName':'工商银行','OpenBankName':'南山支行','ProvinceID':44,'CityID':4403,"
                + "'DisID':440305,'ProName':'广东省','CityName':'深圳市','DisName':'南山区','BankNo':'6222020200112233445'}"));
    }

    private BankCertActivity start() {
        BankCertActivity a = Robolectric.buildActivity(BankCertActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.et_bank_card_num).isEmpty());
        return a;
    }

    private static String text(BankCertActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks an item in one of the dialog's ListViews, then runs the main looper so work posted by
     * the click happens before the next step.
     */
    private static void pick(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadChainFillsFormThenChosenBankAndAreaAreSubmitted() throws Exception {
        BankCertActivity a = start();
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals("110101199001011234", text(a, R.id.tv_id_num));
        assertEquals("13800138000", text(a, R.id.et_phone_num));
        assertEquals("工商银行", text(a, R.id.tv_kaihu_bank));
        assertEquals("广东省深圳市南山区", text(a, R.id.tv_kaihu_shengshi));
        assertEquals("南山支行", text(a, R.id.et_bank_name));
        assertEquals("6222020200112233445", text(a, R.id.et_bank_card_num));

        click(a.findViewById(R.id.ll_kaihu_bank));
        Dialog banks = ShadowDialog.getLatestDialog();
        assertTrue(banks.isShowing());
        assertEquals("请选择银行", ((TextView) banks.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = banks.findViewById(R.id.rv_list);
        // Row 1 is the second bank, so the submit below is expected to send bankid 2.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("建设银行", text(a, R.id.tv_kaihu_bank));
        assertFalse(banks.isShowing());

        click(a.findViewById(R.id.ll_kaihu_shengshi));
        Dialog area = ShadowDialog.getLatestDialog();
        // Picks province, then city, then district, each from the list filled by the step before.
        // After the district pick the dialog is expected to close.
        pick(area, R.id.lv_province, 0);
        pick(area, R.id.lv_city, 0);
        pick(area, R.id.lv_district, 1);
        assertEquals("广东省深圳市福田区", text(a, R.id.tv_kaihu_shengshi));
        assertFalse(area.isShowing());

        ((EditText) a.findViewById(R.id.et_phone_code)).setText("1234");
        // Registered just before submitting, because this test uses bankCardCert only for the
        // final submit.
        reply("bankCardCert", "{\"result\":1,\"message\":\"认证成功\"}");
        click(a.findViewById(R.id.btn_submit));
        // A successful certification finishes the activity, so waiting for isFinishing also waits
        // for the reply.
        waitFor(a::isFinishing);
        JSONObject body = new JSONObject(posted("bankCardCert"));
        assertEquals("tok1", body.getString("token"));
        JSONObject sent = body.getJSONObject("dynamic");
        assertEquals("张三", sent.getString("name"));
        // These values follow the choices above: bank row 1 gives bankid 2, and district row 1
        // gives disid 440304 with the address made from the three names.
        assertEquals(2, sent.getInt("bankid"));
        assertEquals(440304, sent.getInt("disid"));
        assertEquals("广东省深圳市福田区", sent.getString("address"));
        assertEquals("6222020200112233445", sent.getString("bankno"));
        assertEquals("1234", sent.getString("code"));
    }

    @Test
    public void smsCodeCountsDownThenSubmitNeedsCodeAndShowsRefusal() throws Exception {
        BankCertActivity a = start();
        // The SMS request uses the same bankCardCert call. It is told apart from a submit by
        // having no code field, which is checked below.
        reply("bankCardCert", "{\"result\":1,\"message\":\"验证码已发送\"}");
        TextView sms = a.findViewById(R.id.tv_get_sms_code);
        click(a.findViewById(R.id.tv_get_sms_code));
        waitFor(() -> "60s".equals(sms.getText().toString()));
        assertFalse(sms.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(new JSONObject(posted("bankCardCert")).getJSONObject("dynamic").has("code"));
        // idleFor moves the looper's fake clock 61 seconds ahead, past the 60-second countdown,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", sms.getText().toString());
        assertTrue(sms.isEnabled());

        click(a.findViewById(R.id.btn_submit));
        // This toast appears without any request because the code field is still empty.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone_code)).setText("1234");
        reply("bankCardCert", "{\"result\":0,\"message\":\"验证码错误\"}");
        click(a.findViewById(R.id.btn_submit));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        JSONObject sent = new JSONObject(posted("bankCardCert")).getJSONObject("dynamic");
        // No picks were made in this test, so the bank and area from getMyBankInfo are sent.
        assertEquals(1, sent.getInt("bankid"));
        assertEquals("广东省深圳市南山区", sent.getString("address"));
    }

    @Test
    public void withoutSavedCardTheFormIsIncompleteAndNothingIsSent() {
        // A result-0 reply leaves the bank fields empty, while member info still fills the name.
        reply("getMyBankInfo", "{\"result\":0}");
        BankCertActivity a = Robolectric.buildActivity(BankCertActivity.class).setup().get();
        // No field changes here that could be waited on, so the test waits for the card request
        // itself and then settles.
        waitFor(() -> count("getMyBankInfo") == 1);
        settle();
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals("", text(a, R.id.tv_kaihu_bank));
        assertEquals("", text(a, R.id.et_bank_card_num));
        click(a.findViewById(R.id.tv_get_sms_code));
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // Reset so the second check cannot pass on the toast left by the first click.
        ShadowToast.reset();
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // Both the SMS button and submit stop before making any request.
        assertEquals(0, count("bankCardCert"));
    }

    @Test
    public void failedLoadOffersRetryThatReloadsTheForm() {
        // Dropping the member-info connection makes loading fail, which should bring up the retry
        // dialog.
        failConnection("getMemberInfo");
        BankCertActivity a = Robolectric.buildActivity(BankCertActivity.class).setup().get();
        // Waits until the latest dialog is one that contains a tv_title view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("网络连接失败", ((TextView) retry.findViewById(R.id.tv_title)).getText().toString());
        // The reply is fixed before retry is pressed, so the reload succeeds.
        reply("getMemberInfo", MEMBER);
        retry.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !text(a, R.id.et_bank_card_num).isEmpty());
        assertFalse(retry.isShowing());
        assertEquals("张三", text(a, R.id.tv_name));
    }
}
