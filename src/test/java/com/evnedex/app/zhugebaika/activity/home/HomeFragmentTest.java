/*
 * Drives MainActivity under Robolectric and checks the home page fragment against stubbed server
 * replies: banner, product card and list, ticker, update dialog, pull to refresh, message dot,
 * entries gated by login and apply status, the order state view and the path to repayment. Each
 * test sets its replies first, then start() builds the activity and waits until HomeFragment has a
 * view, which it keeps in mRoot for every later lookup. Loading is asynchronous, so assertions
 * follow waitFor conditions on views or call counts, and settle() runs where a test must prove
 * that nothing more happens. next() takes intents off the activity's started queue, so each call
 * consumes one.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;
import com.evnedex.app.zhugebaika.activity.MainActivity;
import com.evnedex.app.zhugebaika.activity.certification.BankPayActivity;
import com.evnedex.app.zhugebaika.activity.loan.BuyVipActivity;
import com.evnedex.app.zhugebaika.activity.loan.ChoosePhoneActivity;
import com.evnedex.app.zhugebaika.activity.loan.RecycleRecordActivity;
import com.evnedex.app.zhugebaika.activity.loan.RepaymentActivity;
import com.evnedex.app.zhugebaika.activity.user.LoginActivity;
import com.evnedex.app.zhugebaika.activity.user.MyMessageActivity;
import com.evnedex.app.zhugebaika.activity.user.ServiceActivity;
import com.evnedex.app.zhugebaika.bean.ApplyLoanModel;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.evnedex.app.zhugebaika.config.UserManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {
    /**
     * Two models in a success envelope; tests rely on their order, since the first fills the home
     * card and the second sits at list position 1 with money 900.
     */
    private static final String PRODUCTS =
            list("[{'Model':'iPhone X','ImgUrl':'','Money':1200},{'Model':'Mate 20','ImgUrl':'','Money':900}]");

    /**
     * Replaced on every start(), so a second start in one test works on a fresh activity.
     */
    private ActivityController<MainActivity> mController;
    /**
     * Root view of HomeFragment from the latest start(); the item and text helpers search from
     * here.
     */
    private View mRoot;

    @Test
    public void homePageShowsBannerProductsTickerAndOptionalUpdate() throws Exception {
        reply("getAdvertisePic", data("{'ImgUrl':''}"));
        reply("getLoanProductList", PRODUCTS);
        reply("getTermInfo", list("[{'Name':'张先生回收了iPhone X'},{'Name':'李女士回收了Mate 20'}]"));
        reply("checkAppUpdate", data("{'VerSionNO':'1.0.1','Contents':'修复问题','MustUpdate':false,'Addr':'http://127.0.0.1/a.apk'}"));
        start();
        // The product list and the update dialog come from separate calls, so the test waits for
        // both before asserting.
        waitFor(() -> item(1) != null && ShadowDialog.getLatestDialog() != null);

        // The banner request carries adid 1 inside its dynamic object.
        assertEquals("1", new JSONObject(posted("getAdvertisePic")).getJSONObject("dynamic").getString("adid"));
        assertEquals("iPhone X", text(mRoot, R.id.phone_name));
        // The card prints the money as given, 1200 with no decimals, after its own label, while
        // list rows use the fullwidth sign with no space, as in "￥900" below.
        assertEquals("回收价格: ¥ 1200", text(mRoot, R.id.phone_price));
        assertEquals(2, ((RecyclerView) mRoot.findViewById(R.id.rv_product)).getAdapter().getItemCount());
        assertEquals("Mate 20", text(item(1), R.id.tv_phone_name));
        assertEquals("￥900", text(item(1), R.id.tv_phone_price));
        // The ticker starts on the first getTermInfo entry.
        assertEquals("张先生回收了iPhone X", text(mRoot, R.id.loopv_show));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.0.1", text(dialog, R.id.tv_title));
        assertEquals("修复问题", text(dialog, R.id.tv_content));
        // With MustUpdate false the cancel button shows and the dialog can be cancelled.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        // Ok closes the dialog and starts an intent whose data is the Addr value.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("http://127.0.0.1/a.apk"), next().getData());
    }

    @Test
    public void mandatoryUpdateCannotBeClosedAndSameVersionAsksNothing() {
        // Version 1.0.0 raises no dialog even when marked mandatory, while 1.0.1 and 1.1 both do.
        reply("checkAppUpdate", data("{'VerSionNO':'1.0.0','Contents':'','MustUpdate':true,'Addr':'http://127.0.0.1/a.apk'}"));
        start();
        waitFor(() -> count("checkAppUpdate") == 1);
        // Settles so that a dialog arriving late would still be caught by the null check.
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        reply("checkAppUpdate", data("{'VerSionNO':'1.1','Contents':'必须更新','MustUpdate':true,'Addr':'http://127.0.0.1/a.apk'}"));
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Mandatory update: no cancel button and not cancelable.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Ok starts the view intent but leaves the dialog showing, so a mandatory update cannot be
        // passed.
        assertTrue(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, next().getAction());
    }

    @Test
    public void pullToRefreshReloadsListAndStopsSpinner() throws Exception {
        reply("getLoanProductList", PRODUCTS);
        start();
        waitFor(() -> "iPhone X".equals(text(mRoot, R.id.phone_name)));
        reply("getLoanProductList", list("[{'Model':'P30','ImgUrl':'','Money':800}]"));
        // Taken after the first load, so the later check proves the refresh made a new request.
        int before = count("getLoanProductList");

        SwipeRefreshLayout refresh = mRoot.findViewById(R.id.sr_refresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the test reads the
        // private mListener field; this depends on that support library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Spinner is set on first so that isRefreshing being false afterwards proves the fragment
        // stopped it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> "P30".equals(text(mRoot, R.id.phone_name)));

        assertTrue(count("getLoanProductList") > before);
        assertFalse(refresh.isRefreshing());
        // The list is replaced, not appended: one row after the one-item reply.
        assertEquals(1, ((RecyclerView) mRoot.findViewById(R.id.rv_product)).getAdapter().getItemCount());

        // An empty list leaves zero rows, stops the spinner and raises no dialog.
        reply("getLoanProductList", list("[]"));
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> ((RecyclerView) mRoot.findViewById(R.id.rv_product)).getAdapter().getItemCount() == 0);
        assertFalse(refresh.isRefreshing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageIconAndRedDot() {
        loginHome();
        // A newest message ID of 5 shows the red dot.
        reply("getMyMessage", "{\"result\":1,\"dynamic\":{\"rows\":[{\"ID\":5}],\"total\":1}}");
        start();
        View point = mRoot.findViewById(R.id.iv_msg_point);
        waitFor(() -> point.getVisibility() == View.VISIBLE);

        // The same call answering ID 0 hides the dot after the next resume, which repeats the
        // request.
        reply("getMyMessage", "{\"result\":1,\"dynamic\":{\"rows\":[{\"ID\":0}],\"total\":1}}");
        mController.pause().resume();
        waitFor(() -> point.getVisibility() == View.GONE);

        click(mRoot.findViewById(R.id.iv_msg));
        assertEquals(MyMessageActivity.class.getName(), next().getComponent().getClassName());

        // Once logged out, the same icon asks for login instead, and the dialog's ok opens
        // LoginActivity.
        UserManager.getInstance().clearLogin();
        click(mRoot.findViewById(R.id.iv_msg));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("需要登录", text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void messageCenterListsMessagesAndStoresNewestIdSoTheDotGoes() {
        loginHome();
        reply("getMyMessage", "{\"result\":1,\"dynamic\":{\"rows\":[{\"ID\":3,\"Title\":\"订单已生效\","
                + "\"Contents\":\"请寄出手机\",\"AddTime\":\"2024-05-02 10:20:00\"},{\"ID\":1}],\"total\":2}}");
        start();
        View point = mRoot.findViewById(R.id.iv_msg_point);
        waitFor(() -> point.getVisibility() == View.VISIBLE);
        click(mRoot.findViewById(R.id.iv_msg));
        // Robolectric does not launch started activities, so the message center is built from the
        // intent the home page started.
        MyMessageActivity center = Robolectric.buildActivity(MyMessageActivity.class, next()).setup().get();
        LinearLayout rows = center.findViewById(R.id.ll_message);
        waitFor(() -> rows.getChildCount() == 2);
        // The first row is the ID 3 message with all fields; the second row, ID 1, has only an ID.
        assertEquals("订单已生效 请寄出手机 2024-05-02 10:20:00", text(rows.getChildAt(0), R.id.tv_msg_title) + " "
                + text(rows.getChildAt(0), R.id.tv_msg_content) + " " + text(rows.getChildAt(0), R.id.tv_msg_time));

        // The reply still has ID 3, yet the dot goes, so opening the center stored 3 as the latest
        // seen ID.
        mController.pause().resume();
        waitFor(() -> point.getVisibility() == View.GONE);
    }

    @Test
    public void failedCallsToastAndAnEmptyMessageListStoresNoId() {
        // Logs in without the home page; only MyMessageActivity and ChoosePhoneActivity are built
        // here.
        login();
        reply("getMyMessage", "{\"result\":1,\"dynamic\":{\"rows\":[],\"total\":0}}");
        MyMessageActivity center = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        waitFor(() -> count("getMyMessage") == 1);
        settle();
        // An empty rows array adds no views.
        assertEquals(0, ((LinearLayout) center.findViewById(R.id.ll_message)).getChildCount());

        // A result of 0 shows the server message as a toast.
        reply("getMyMessage", "{\"result\":0,\"message\":\"登录已过期\"}");
        Robolectric.buildActivity(MyMessageActivity.class).setup();
        waitFor(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the empty list nor the failed call stored an ID, so the latest ID is still 0.
        assertEquals(0, UserManager.getInstance().getLatestMsgId());

        // A failed connection shows the generic network toast rather than a server message.
        failConnection("getLoanProductList");
        Robolectric.buildActivity(ChoosePhoneActivity.class).setup();
        waitFor(() -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phonePickerReturnsTheTappedModelToTheHomeCardAndBackKeepsIt() {
        loginHome();
        reply("getLoanProductList", PRODUCTS);
        start();
        waitFor(() -> "iPhone X".equals(text(mRoot, R.id.phone_name)));
        // The first pass backs out of the picker and the second taps a row; backing out first
        // shows the card keeps its default.
        for (boolean pick : new boolean[]{false, true}) {
            click(mRoot.findViewById(R.id.ll_more));
            Intent open = next();
            // The picker gets the same intent the home started, so receiveResult below can match
            // it to the pending request.
            ChoosePhoneActivity picker = Robolectric.buildActivity(ChoosePhoneActivity.class, open).setup().get();
            LinearLayout rows = picker.findViewById(R.id.ll_phone);
            waitFor(() -> rows.getChildCount() == 2);
            if (pick) {
                assertEquals("Mate 20 ￥900", text(rows.getChildAt(1), R.id.tv_phone_name) + " "
                        + text(rows.getChildAt(1), R.id.tv_phone_price));
                click(rows.getChildAt(1));
            } else {
                picker.onBackPressed();
            }
            assertTrue(picker.isFinishing());
            // Results are not delivered automatically here; the picker's code and intent are
            // handed back to MainActivity by hand.
            shadowOf(mController.get()).receiveResult(open, shadowOf(picker).getResultCode(),
                    shadowOf(picker).getResultIntent());
            // Back leaves the first model on the card; tapping row 1 puts the second model there.
            assertEquals(pick ? "Mate 20" : "iPhone X", text(mRoot, R.id.phone_name));
        }
        // The price follows the picked model: 900 in the card's format.
        assertEquals("回收价格: ¥ 900", text(mRoot, R.id.phone_price));
    }

    @Test
    public void entriesAskLoginOrWarnOfApplyRecordOrChoosePhone() {
        reply("getLoanProductList", PRODUCTS);
        // Member info is stubbed for the login that happens later in this test.
        reply("getMemberInfo", data("{'NickName':'小诸'}"));
        start();
        waitFor(() -> item(1) != null);
        View evaluate = mRoot.findViewById(R.id.tv_evaluate);
        View more = mRoot.findViewById(R.id.ll_more);
        // While logged out, the evaluate button, the more link and the first product row each
        // raise the login dialog; it is dismissed so the next click starts clean.
        for (View entry : new View[]{evaluate, more, item(0)}) {
            click(entry);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("需要登录", text(dialog, R.id.tv_title));
            dialog.dismiss();
        }
        // The service icon needs no login.
        click(mRoot.findViewById(R.id.iv_service));
        assertEquals(ServiceActivity.class.getName(), next().getComponent().getClassName());

        login();
        // Status 0 and status 1 both count as an open application: the warning dialog's ok opens
        // RecycleRecordActivity.
        for (int status = 0; status <= 1; status++) {
            resumeWithStatus(status);
            click(status == 0 ? evaluate : item(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("请不要重复申请", text(dialog, R.id.tv_title));
            dialog.findViewById(R.id.btn_ok).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(RecycleRecordActivity.class.getName(), next().getComponent().getClassName());
        }

        // Status -1 means no open application, so all three entries open the phone picker.
        resumeWithStatus(-1);
        for (View entry : new View[]{evaluate, more, item(0)}) {
            click(entry);
            assertEquals(ChoosePhoneActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void orderStateLoadsItsChainAndShowsTips() throws Exception {
        // Stubbed before startWithOrder so the first load already gets the tips.
        reply("getTipsInfo", data("{'FHCX':'请在最迟寄送日期前寄出手机'}"));
        startWithOrder();

        // Status 2 swaps the main layout for the order state layout.
        assertEquals(View.VISIBLE, mRoot.findViewById(R.id.ll_state_layout).getVisibility());
        assertEquals(View.GONE, mRoot.findViewById(R.id.ll_main_layout).getVisibility());
        // ApplyID 77 becomes loanid in the detail and apply requests; the money request also gets
        // ProductID 5 as id, ApplyDay 30 as days and time 0.
        assertEquals(77, dynamic("getLoanDetailById").getInt("loanid"));
        assertEquals(77, dynamic("getMyApplyLoan").getInt("loanid"));
        JSONObject money = dynamic("getLoanMoneyInfo");
        assertEquals("77 5 30 0", money.getInt("loanid") + " " + money.getInt("id") + " "
                + money.getInt("days") + " " + money.getInt("time"));
        // The latest send day is the date part of AdoptBackTime from getMyApplyLoan.
        assertEquals("2024-05-31", text(mRoot, R.id.tv_latest_send_day));
        // AdoptMoney 1234.5 from the loan detail is shown with two decimals.
        assertEquals("1234.50", text(mRoot, R.id.tv_dingjin_yufukuan));

        // Waits for the tips to load before the icon is tapped, since the dialog shows whatever
        // text has arrived.
        waitFor(() -> count("getTipsInfo") > 0);
        settle();
        click(mRoot.findViewById(R.id.iv_tips));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(tips, R.id.tv_title));
        assertEquals("请在最迟寄送日期前寄出手机", text(tips, R.id.tv_content));
    }

    @Test
    public void buyVipAndEndOrderThenRepaymentPay() throws Exception {
        loginHome();
        // Status 2 alone, without the detail, apply and money replies, leaves the end order button
        // sending nothing.
        reply("getApplyLoanStatus", data("{'Status':2,'ApplyID':77}"));
        start();
        waitFor(() -> count("getLoanDetailById") > 0);
        settle();
        click(mRoot.findViewById(R.id.btn_end_order));
        assertEquals(0, count("commitRepaymnetLoanApply"));

        startWithOrder();
        click(mRoot.findViewById(R.id.btn_buy_vip));
        Intent vip = next();
        assertEquals(BuyVipActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP screen receives the loan record with ID 77 and the apply model with its back
        // time.
        assertEquals(77, ((LoanRecord) vip.getSerializableExtra("loanRecord")).getID());
        assertEquals("2024-05-31 18:30:00",
                ((ApplyLoanModel) vip.getSerializableExtra("applyLoanModel")).getAdoptBackTime());

        // A failed commit toasts the server message and starts no screen.
        reply("commitRepaymnetLoanApply", "{\"result\":0,\"message\":\"订单状态已变更\"}");
        click(mRoot.findViewById(R.id.btn_end_order));
        waitFor(() -> "订单状态已变更".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());

        // On success the data value, 901, travels on as the renew ID.
        reply("commitRepaymnetLoanApply", "{\"result\":1,\"message\":\"ok\",\"data\":\"901\"}");
        click(mRoot.findViewById(R.id.btn_end_order));
        waitFor(() -> shadowOf(mController.get()).peekNextStartedActivity() != null);
        JSONObject posted = dynamic("commitRepaymnetLoanApply");
        // The commit posts money 1500 from AdoptMoney, recordid 77 and backm 1650.25 from
        // BackMoney.
        assertEquals(1500, posted.getDouble("money"), 0);
        assertEquals(77, posted.getInt("recordid"));
        assertEquals(1650.25, posted.getDouble("backm"), 0);
        Intent repay = next();
        assertEquals(RepaymentActivity.class.getName(), repay.getComponent().getClassName());

        // Built from the started intent; the amount due is shown with a yuan suffix, and pay
        // passes that same text, type 1 and the renew ID to BankPayActivity.
        RepaymentActivity repayment = Robolectric.buildActivity(RepaymentActivity.class, repay).setup().get();
        assertEquals("1650.25元", text(repayment.findViewById(android.R.id.content), R.id.tv_need_pay));
        repayment.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(repayment).getNextStartedActivity();
        assertEquals(BankPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1650.25元", pay.getStringExtra("needPay"));
        assertEquals(1, pay.getIntExtra("type", 0));
        assertEquals("901", pay.getStringExtra("mRenewId"));
    }

    @Test
    public void failedConnectionShowsRetryDialogOnceAndRetryReloads() {
        // All four calls the home page makes on start fail at connection level.
        String[] calls = {"getAdvertisePic", "getLoanProductList", "getTermInfo", "checkAppUpdate"};
        for (String call : calls) {
            failConnection(call);
        }
        start();
        waitFor(() -> count(calls[0]) + count(calls[1]) + count(calls[2]) + count(calls[3]) >= 4);
        settle();
        // Four failures raise only one retry dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("连接失败", text(dialog, R.id.tv_title));
        assertFalse(shadowOf(dialog).isCancelable());

        // Two calls now succeed; ok reloads, and the list filling proves the retry ran.
        reply("getAdvertisePic", data("{'ImgUrl':''}"));
        reply("getLoanProductList", PRODUCTS);
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "iPhone X".equals(text(mRoot, R.id.phone_name)));
        assertFalse(dialog.isShowing());
        // Still one dialog shown in total, so a successful retry raises no new one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Builds MainActivity to resumed and waits until HomeFragment is attached with a view.
     */
    private void start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> home() != null && home().getView() != null);
        mRoot = home().getView();
    }

    /**
     * Returns null until the fragment manager holds a HomeFragment, which lets start() poll it.
     */
    private HomeFragment home() {
        for (Fragment page : mController.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                return (HomeFragment) page;
            }
        }
        return null;
    }

    private void loginHome() {
        login();
        reply("getMemberInfo", data("{'NickName':'小诸'}"));
    }

    /**
     * Logs in and stubs the full order chain: status, loan detail, apply record and money info. It
     * waits until SYDays 12 shows, the value from the last call in the chain.
     */
    private void startWithOrder() {
        loginHome();
        reply("getApplyLoanStatus", data("{'Status':2,'ApplyID':77}"));
        reply("getLoanDetailById", data("{'ID':77,'ProductID':5,'ApplyDay':30,"
                + "'ApplyTime':'2024-05-01 10:00:00','AdoptMoney':1234.5}"));
        reply("getMyApplyLoan", data("{'AdoptMoney':1500,'AdoptBackTime':'2024-05-31 18:30:00'}"));
        reply("getLoanMoneyInfo", data("{'BackMoney':1650.25,'TotalDays':30,'SYDays':12}"));
        start();
        waitFor(() -> "12".equals(text(mRoot, R.id.tv_display_day)));
    }

    /**
     * Repeats the status request by pausing and resuming; the count taken first makes the wait
     * need a new request rather than an old one.
     */
    private void resumeWithStatus(int status) {
        reply("getApplyLoanStatus", data("{'Status':" + status + ",'ApplyID':3}"));
        int before = count("getApplyLoanStatus");
        mController.pause().resume();
        waitFor(() -> count("getApplyLoanStatus") > before);
        settle();
    }

    /**
     * Null until the RecyclerView has bound a holder at that position.
     */
    private View item(int position) {
        RecyclerView.ViewHolder holder =
                ((RecyclerView) mRoot.findViewById(R.id.rv_product)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private Intent next() {
        return shadowOf(mController.get()).getNextStartedActivity();
    }

    /**
     * Parses the body posted for the call and returns its dynamic object.
     */
    private JSONObject dynamic(String call) throws Exception {
        return new JSONObject(posted(call)).getJSONObject("dynamic");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Wraps a list in a success envelope, turning single quotes into double quotes so test JSON
     * needs no escaping; any apostrophe in the data would become a quote as well.
     */
    private static String list(String json) {
        return "{\"result\":1,\"list\":" + json.replace('\'', '"') + "}";
    }
}
