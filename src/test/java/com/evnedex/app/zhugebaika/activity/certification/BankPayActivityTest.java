/*
 * Tests paying by bank card. start() opens the screen with amount, type and loan-id extras and
 * waits for the member and card details. Submitting calls bankCardPay, then getPayStatus. The
 * tests cover a refused payment, a failed status query, result 2 (unknown) and result 3 (paid),
 * plus result 1, which is polled five times and then stops until the next submit. A paid result
 * must finish this screen and an open RepaymentActivity, and must start OrderSucceedActivity.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;
import com.evnedex.app.zhugebaika.activity.loan.OrderSucceedActivity;
import com.evnedex.app.zhugebaika.activity.loan.RepaymentActivity;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankPayActivityTest extends AppTestBase {

    @Before
    public void replies() {
        login();
        reply("getMemberInfo", data("{'TrueName':'张三','CardNo':'110101199001011234'}"));
        reply("getMyBankInfo", data("{'BankNo':'6222020200112233445','Mobile':'13800138000'}"));
    }

    private BankPayActivity start() {
        // The amount extra has a currency suffix. The SMS assertion below still expects the money
        // sent to parse as 150.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankPayActivity.class)
                .putExtra("needPay", "150.00元").putExtra("type", 1).putExtra("mRenewId", "7");
        BankPayActivity a = Robolectric.buildActivity(BankPayActivity.class, intent).setup().get();
        waitFor(() -> !text(a, R.id.tv_name).isEmpty() && !text(a, R.id.et_bank_card_num).isEmpty());
        return a;
    }

    private static String text(BankPayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each outcome ends with a toast showing the server's message, so waiting for that toast marks
     * the end of a submit.
     */
    private void submit(BankPayActivity a, String toast) {
        click(a.findViewById(R.id.btn_submit));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsPayerAndAmountAndCountsDownSmsCode() throws Exception {
        BankPayActivity a = start();
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals("110101199001011234", text(a, R.id.tv_id_num));
        assertEquals("6222020200112233445", text(a, R.id.et_bank_card_num));
        assertEquals("13800138000", text(a, R.id.et_phone_num));
        assertEquals("150.00元", text(a, R.id.tv_pay_money));
        click(a.findViewById(R.id.btn_submit));
        // No code has been entered, so nothing is sent.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("bankCardPay"));

        // The SMS request also goes through bankCardPay and is told apart from a submit by having
        // no code field.
        reply("bankCardPay", "{\"result\":1,\"message\":\"验证码已发送\"}");
        TextView sms = a.findViewById(R.id.tv_get_sms_code);
        click(a.findViewById(R.id.tv_get_sms_code));
        waitFor(() -> "60s".equals(sms.getText().toString()));
        assertFalse(sms.isEnabled());
        JSONObject sent = new JSONObject(posted("bankCardPay")).getJSONObject("dynamic");
        // money is compared as a number with a delta of 0, so any text that parses to 150.0
        // passes.
        assertEquals(150.0, Double.parseDouble(sent.getString("money")), 0);
        assertEquals("7", sent.getString("loanid"));
        assertEquals("1", sent.getString("type"));
        assertFalse(sent.has("code"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", sms.getText().toString());
        assertTrue(sms.isEnabled());
    }

    @Test
    public void submitOutcomesRefusedFailedUnknownThenPaid() throws Exception {
        BankPayActivity a = start();
        ((EditText) a.findViewById(R.id.et_phone_code)).setText("1234");
        reply("bankCardPay", "{\"result\":0,\"message\":\"验证码错误\"}");
        submit(a, "验证码错误");
        // A refused payment never goes on to query the status.
        assertEquals(0, count("getPayStatus"));

        // From here on bankCardPay succeeds, and getPayStatus alone decides each submit's outcome.
        reply("bankCardPay", "{\"result\":1}");
        reply("getPayStatus", "{\"result\":0,\"message\":\"查询失败\"}");
        submit(a, "查询失败");
        reply("getPayStatus", "{\"result\":2,\"message\":\"支付结果未知\"}");
        submit(a, "支付结果未知");
        // Neither a failed query nor an unknown result closes the screen.
        assertFalse(a.isFinishing());

        // Gson's fromJson reads the single-quoted JSON leniently.
        LoanRecord record = new Gson().fromJson("{'ID':7,'BackM':150}", LoanRecord.class);
        // A live RepaymentActivity is built so the test can check that a successful payment closes
        // it too.
        Activity repayment = Robolectric.buildActivity(RepaymentActivity.class,
                RepaymentActivity.getIntent(1, a, record, "7")).setup().get();
        reply("getPayStatus", "{\"result\":3,\"message\":\"支付成功\"}");
        submit(a, "支付成功");
        assertTrue(a.isFinishing());
        assertTrue(repayment.isFinishing());
        assertEquals(OrderSucceedActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The most recent bankCardPay body comes from a submit, so it carries the code.
        assertEquals("1234", new JSONObject(posted("bankCardPay")).getJSONObject("dynamic").getString("code"));
        JSONObject status = new JSONObject(posted("getPayStatus")).getJSONObject("dynamic");
        assertEquals("7", status.getString("loanid"));
        assertEquals("1", status.getString("type"));
    }

    /** Runs the main looper with its clock following real time, as on a device, until the condition holds. */
    private static void waitLive(BooleanSupplier condition) throws InterruptedException {
        // Unlike waitFor, this moves the looper clock by the same 20 ms that really passed.
        // Delayed posts, such as the time between polls, then fire at device pace while replies
        // arrive.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void pendingStatusPollsFiveTimesThenStopsAndNextSubmitPollsAgain() throws Exception {
        BankPayActivity a = start();
        ((EditText) a.findViewById(R.id.et_phone_code)).setText("1234");
        reply("bankCardPay", "{\"result\":1}");
        reply("getPayStatus", "{\"result\":1,\"message\":\"支付处理中\"}");
        click(a.findViewById(R.id.btn_submit));
        // Waits for each poll in turn, so a missing poll shows up as a timeout.
        for (int n = 1; n <= 5; n++) {
            int polls = n;
            waitLive(() -> count("getPayStatus") == polls);
        }
        waitLive(() -> "支付处理中".equals(ShadowToast.getTextOfLatestToast()));
        // A further 300 ms of looper time gives the loading dialog room to close after the last
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(a.getDialog().isShowing());
        // Still five, so polling stopped rather than carrying on.
        assertEquals(5, count("getPayStatus"));

        // A new submit starts polling again. The reply switches to 3 only after the sixth poll, so
        // a later poll must pick it up and finish the screen.
        click(a.findViewById(R.id.btn_submit));
        waitLive(() -> count("getPayStatus") == 6);
        reply("getPayStatus", "{\"result\":3,\"message\":\"支付成功\"}");
        waitLive(a::isFinishing);
    }
}
