/*
 * Keeps the login token, uid, phone, nickname and the latest read message ID in the "user"
 * preferences file. The singleton holds no fields of its own, so every getter reads the file anew
 * and sees any earlier save. Login state is never stored as a flag; it follows from whether a
 * token is saved.
 */
package com.evnedex.app.zhugebaika.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evnedex.app.zhugebaika.MyApplication;

/**
 * 用户登录信息，保存在SharedPreferences中
 */
public class UserManager {

    private static final String SP_NAME = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_LATEST_MSG_ID = "latest_msg_id";

    private static UserManager sInstance;

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // A saved empty token counts as logged out, the same as no token at all.
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    public String getUid() {
        return sp().getString(KEY_UID, "");
    }

    public String getPhone() {
        return sp().getString(KEY_PHONE, "");
    }

    public String getNickName() {
        return sp().getString(KEY_NICK_NAME, "");
    }

    public void saveNickName(String nickName) {
        sp().edit().putString(KEY_NICK_NAME, nickName).apply();
    }

    /**
     * 已读的最新消息id
     */
    public int getLatestMsgId() {
        // Reads 0 until an ID is saved, and clearLogin leaves it in place.
        return sp().getInt(KEY_LATEST_MSG_ID, 0);
    }

    public void saveLatestMsgId(int id) {
        sp().edit().putInt(KEY_LATEST_MSG_ID, id).apply();
    }

    /**
     * One apply() commits all four keys together. The values are visible to getters at once, while
     * the disk write happens in the background.
     */
    public void saveLogin(String token, String uid, String phone, String nickName) {
        sp().edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_UID, uid)
                .putString(KEY_PHONE, phone)
                .putString(KEY_NICK_NAME, nickName)
                .apply();
    }

    public void clearLogin() {
        // Removes only the four login keys; the latest message ID stays.
        sp().edit()
                .remove(KEY_TOKEN)
                .remove(KEY_UID)
                .remove(KEY_PHONE)
                .remove(KEY_NICK_NAME)
                .apply();
    }
}
