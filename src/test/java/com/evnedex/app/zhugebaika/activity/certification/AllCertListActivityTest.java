/*
 * Tests the certification list screen against scripted certSetInfo and getCertState replies.
 * start() builds the activity and waits for the optional list to fill. The first test checks that
 * rows split into required and optional lists, that hidden entries are left out, that each row
 * shows its state, and that each row opens the right screen or web page. The second test feeds
 * return links through a new intent: success must reload the state once, while a refusal only
 * shows its message.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllCertListActivityTest extends AppTestBase {
    private ActivityController<AllCertListActivity> mController;
    private ViewGroup mMust;
    private ViewGroup mChoice;

    @Before
    public void start() {
        login();
        // IsCert 1 puts an entry in the required list and 0 in the optional one. IsShow 1 hides
        // the fourth entry, so the test expects two rows in each list.
        reply("certSetInfo", "{\"result\":1,\"data\":\"key1\",\"list\":["
                + "{\"Code\":\"idcard\",\"Name\":\"身份认证\",\"IsShow\":0,\"IsCert\":1},"
                + "{\"Code\":\"bank\",\"Name\":\"银行卡认证\",\"IsShow\":0,\"IsCert\":1},"
                + "{\"Code\":\"mobile\",\"Name\":\"手机认证\",\"IsShow\":0,\"IsCert\":0},"
                + "{\"Code\":\"bank\",\"Name\":\"隐藏\",\"IsShow\":1,\"IsCert\":1},"
                + "{\"Code\":\"alipay\",\"Name\":\"支付宝认证\",\"IsShow\":0,\"IsCert\":0}]}");
        // The state reply is registered before the activity is built, so it is already in place
        // when the screen requests it.
        state(0);
        mController = Robolectric.buildActivity(AllCertListActivity.class).setup();
        mMust = mController.get().findViewById(R.id.ll_must_cert);
        mChoice = mController.get().findViewById(R.id.ll_choice_cert);
        // The optional list gaining a row is taken as the sign that loading has finished.
        waitFor(() -> mChoice.getChildCount() > 0);
    }

    /**
     * The data field is a JSON object serialised as a string, hence the triple-escaped quotes. The
     * mobile argument lets a test flip the phone row between uncertified (0) and certified (1).
     */
    private void state(int mobile) {
        reply("getCertState", "{\"result\":1,\"data\":\"{\\\"TrueName\\\":\\\"张三\\\",\\\"CardNo\\\":\\\"110101199001011234\\\","
                + "\\\"IdCard\\\":1,\\\"Bank\\\":0,\\\"Mobile\\\":" + mobile + ",\\\"AliPay\\\":1}\"}");
    }

    /**
     * Reads the text of the view with the given id inside the i-th row of a list.
     */
    private static String row(ViewGroup list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * A click may need a network reply before it starts anything, so the helper polls
     * getNextStartedActivity. The one-element array carries the found intent out of the lambda.
     */
    private Intent clickAndWait(ViewGroup list, int i) {
        list.getChildAt(i).performClick();
        ShadowActivity activity = shadowOf(mController.get());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void listsShowMarksAndRowsOpenTheirCertification() {
        // Expected states follow getCertState: IdCard 1 and AliPay 1 show as certified, Bank 0 and
        // Mobile 0 as not certified.
        assertEquals(2, mMust.getChildCount());
        assertEquals("身份认证", row(mMust, 0, R.id.tv_cert_name));
        assertEquals("已认证", row(mMust, 0, R.id.tv_cert_state));
        assertEquals("银行卡认证", row(mMust, 1, R.id.tv_cert_name));
        assertEquals("未认证", row(mMust, 1, R.id.tv_cert_state));
        assertEquals(2, mChoice.getChildCount());
        assertEquals("手机认证", row(mChoice, 0, R.id.tv_cert_name));
        assertEquals("未认证", row(mChoice, 0, R.id.tv_cert_state));
        assertEquals("支付宝认证", row(mChoice, 1, R.id.tv_cert_name));
        assertEquals("已认证", row(mChoice, 1, R.id.tv_cert_state));

        // The identity row must pass the name and card number from getCertState as the truename
        // and cardid extras.
        Intent idCard = clickAndWait(mMust, 0);
        assertEquals(IDCardCertActivity.class.getName(), idCard.getComponent().getClassName());
        assertEquals("张三", idCard.getStringExtra("truename"));
        assertEquals("110101199001011234", idCard.getStringExtra("cardid"));
        assertEquals(BankCertActivity.class.getName(), clickAndWait(mMust, 1).getComponent().getClassName());

        // The optional rows fetch a URL from the server and open it with ACTION_VIEW, so both
        // replies are set before clicking.
        reply("getTDMobileCertUrl", "{\"result\":1,\"data\":\"http://127.0.0.1/mobile\"}");
        reply("getAliPayCertUrl", "{\"result\":1,\"data\":\"http://127.0.0.1/alipay\"}");
        Intent mobile = clickAndWait(mChoice, 0);
        assertEquals(Intent.ACTION_VIEW, mobile.getAction());
        assertEquals("http://127.0.0.1/mobile", mobile.getDataString());
        assertEquals("http://127.0.0.1/alipay", clickAndWait(mChoice, 1).getDataString());
        assertTrue(posted("getAliPayCertUrl").contains("\"token\":\"tok1\""));
    }

    @Test
    public void returnLinkAddsInfoAndReloadsState() {
        reply("addTaoBaoInfo", "{\"result\":1,\"message\":\"认证成功\"}");
        state(1);
        // The count is taken before the link, because start() has already loaded the state once.
        // That keeps the check relative.
        int loads = count("getCertState");
        mController.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zhugebaika://cert?type=mobile&taskid=t1")));
        waitFor(() -> "已认证".equals(row(mChoice, 0, R.id.tv_cert_state)));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(loads + 1, count("getCertState"));
        assertTrue(posted("addTaoBaoInfo").contains("\"dynamic\":{\"taskid\":\"t1\"}"));

        reply("addAliPayInfo", "{\"result\":0,\"message\":\"认证失败\"}");
        mController.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zhugebaika://cert?type=alipay&taskid=t2")));
        waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        // settle gives any unwanted reload time to reach the server, so the unchanged count really
        // shows that a refusal does not reload.
        settle();
        assertEquals(loads + 1, count("getCertState"));
        assertTrue(posted("addAliPayInfo").contains("\"taskid\":\"t2\""));
    }
}
