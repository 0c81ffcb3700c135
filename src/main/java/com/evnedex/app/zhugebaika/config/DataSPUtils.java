/*
 * Stores app data in the "data" preferences file, apart from the login file, so
 * UserManager.clearLogin does not erase it.
 */
package com.evnedex.app.zhugebaika.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnedex.app.zhugebaika.MyApplication;

/**
 * 应用数据存储
 */
public class DataSPUtils {

    private static final String SP_NAME = "data";
    private static final String KEY_ID_CER_KEY = "id_cer_key";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存身份证识别key
     */
    public static void saveIdCerKey(String key) {
        sp().edit().putString(KEY_ID_CER_KEY, key).apply();
    }

    public static String getIdCerKey() {
        // Returns an empty string, never null, when nothing has been saved yet.
        return sp().getString(KEY_ID_CER_KEY, "");
    }
}
