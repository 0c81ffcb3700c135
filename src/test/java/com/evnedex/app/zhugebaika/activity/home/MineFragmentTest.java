/*
 * Opens the mine tab of MainActivity and checks its header and menu against login state. start()
 * clicks the tab, settles, and keeps the MineFragment's view in mPage, which stays null if no such
 * fragment is found. next() reads the application's started intents, so it catches starts from any
 * context. The tests check that logged-out users get a login prompt, that the login broadcast and
 * member info update the header, and that an expired login logs the user out.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;
import com.evnedex.app.zhugebaika.activity.MainActivity;
import com.evnedex.app.zhugebaika.activity.SettingActivity;
import com.evnedex.app.zhugebaika.activity.certification.AllCertListActivity;
import com.evnedex.app.zhugebaika.activity.loan.RecycleRecordActivity;
import com.evnedex.app.zhugebaika.activity.user.FeedbackActivity;
import com.evnedex.app.zhugebaika.activity.user.HelpCenterActivity;
import com.evnedex.app.zhugebaika.activity.user.LoginActivity;
import com.evnedex.app.zhugebaika.activity.user.UserInfoActivity;
import com.evnedex.app.zhugebaika.config.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {
    private ActivityController<MainActivity> mController;
    private View mPage;

    private void start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking the tab is what creates and shows MineFragment.
        mController.get().findViewById(R.id.rb_mine).performClick();
        settle();
        for (Fragment f : mController.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mPage = f.getView();
            }
        }
    }

    private String text(int id) {
        return ((TextView) mPage.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutShowsLoginAndBroadcastShowsUid() {
        start();
        assertEquals("点击登录", text(R.id.tv_username));
        // Logged out, the phone line is hidden.
        assertEquals(View.GONE, mPage.findViewById(R.id.tv_userphone).getVisibility());
        mPage.findViewById(R.id.tv_username).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login();
        // The header updates when the login broadcast arrives; with no member info stubbed it
        // shows 10001 as the name.
        LocalBroadcastManager.getInstance(mController.get()).sendBroadcast(new Intent(MineFragment.ACTION_LOGIN_SUCCEED));
        settle();
        assertEquals("10001", text(R.id.tv_username));
    }

    @Test
    public void loggedInShowsMemberAndExpiredLoginOpensLogin() {
        login();
        // The data field is itself a JSON string, hence the double escaping; the avatar URL is
        // built from the api.base.url system property.
        reply("getMemberInfo", "{\"result\":1,\"data\":\"{\\\"NickName\\\":\\\"阿诸\\\",\\\"HeadImg\\\":\\\""
                + System.getProperty("api.base.url") + "a.png\\\"}\"}");
        start();
        waitFor(() -> "阿诸".equals(text(R.id.tv_username)));
        // The phone is shown with its middle four digits masked.
        assertEquals("138****8000", text(R.id.tv_userphone));
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.tv_userphone).getVisibility());
        // The member request carries the token set by login().
        assertTrue(posted("getMemberInfo").contains("\"token\":\"tok1\""));

        // An expired login seen on resume logs the user out, opens LoginActivity and toasts the
        // message.
        reply("getMemberInfo", "{\"result\":0,\"message\":\"登录已过期\"}");
        mController.pause().resume();
        waitFor(() -> !UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAsksLoggedOutUserToLoginAndOpensScreens() {
        start();
        ListView menu = mPage.findViewById(R.id.lv_operate);
        // Titles and screens pair up by index; only index 3, the help center, opens without login.
        String[] titles = {"我的资料", "回收记录", "信用认证", "帮助中心", "意见反馈", "系统设置"};
        Class<?>[] screens = {UserInfoActivity.class, RecycleRecordActivity.class, AllCertListActivity.class,
                HelpCenterActivity.class, FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < titles.length; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // Reset so that a click which raises no dialog reads as null instead of an older
            // dialog.
            ShadowDialog.reset();
            menu.performItemClick(row, i, i);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (i == 3) {
                assertNull(dialog);
                assertEquals(HelpCenterActivity.class.getName(), next().getComponent().getClassName());
            } else {
                assertNull(next());
                assertEquals("需要登录", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
                // Cancel closes the prompt and starts nothing.
                dialog.findViewById(R.id.btn_cancel).performClick();
                assertFalse(dialog.isShowing());
            }
        }
        // The last prompt is shown again so its ok button can be checked: it opens LoginActivity.
        ShadowDialog.getLatestDialog().show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login();
        // Logged in, every row opens its screen at once.
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }
}
