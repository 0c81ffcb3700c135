/*
 * Checks LoginActivity's order of checks and what a login does. Empty fields are refused one at a
 * time, phone first, with a toast and no request. A server failure toasts and keeps the screen
 * open. Success stores the member fields in UserManager, finishes the activity and sends exactly
 * one ACTION_LOGIN_SUCCEED local broadcast, counted by a receiver registered before any click.
 */
package com.evnedex.app.zhugebaika.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;
import com.evnedex.app.zhugebaika.activity.home.MineFragment;
import com.evnedex.app.zhugebaika.config.UserManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginChecksFieldsAndStoresTheMember() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Counts broadcasts from inside the anonymous receiver; a plain local int could not be
        // changed there.
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(MineFragment.ACTION_LOGIN_SUCCEED));
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText password = activity.findViewById(R.id.et_password);

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Settles so that any queued request would show in the count.
        settle();
        assertEquals(0, count("login"));

        reply("login", "{\"result\":0,\"message\":\"密码错误\"}");
        password.setText("bad");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores nothing, keeps the screen and sends no broadcast.
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
        assertEquals(0, broadcasts.get());

        // The member data arrives as a JSON string inside the reply, hence the double escaping.
        reply("login", "{\"result\":1,\"data\":\"{\\\"Token\\\":\\\"t9\\\",\\\"UID\\\":\\\"42\\\","
                + "\\\"Mobile\\\":\\\"13800138000\\\",\\\"NickName\\\":\\\"阿诸\\\"}\"}");
        password.setText("good");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> broadcasts.get() == 1);
        assertTrue(activity.isFinishing());
        // The posted body carries mobile and password in its dynamic object.
        assertTrue(posted("login").contains("\"dynamic\":{\"mobile\":\"13800138000\",\"password\":\"good\"}"));
        UserManager user = UserManager.getInstance();
        assertEquals("t9", user.getToken());
        assertEquals("42", user.getUid());
        assertEquals("13800138000", user.getPhone());
        assertEquals("阿诸", user.getNickName());
    }
}
