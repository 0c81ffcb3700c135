/*
 * Writes error and info logs under one shared tag, so all app output can be filtered together.
 */
package com.evnedex.app.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zhugebaika";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
