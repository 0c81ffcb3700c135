/*
 * Reads the installed version name and compares dotted version strings segment by segment as
 * numbers.
 */
package com.evnedex.app.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 服务器版本是否比当前版本新，逐段比较数字，缺少的段按0计。
     */
    public static boolean isUpdate(String current, String server) {
        String[] cur = current.split("\\.");
        String[] ser = server.split("\\.");
        for (int i = 0; i < Math.max(cur.length, ser.length); i++) {
            // Example: current "1.2" and server "1.10" compare 2 against 10 at the second segment,
            // giving true. "1.0" against "1" is equal and gives false. A non-numeric segment
            // throws NumberFormatException.
            int c = i < cur.length ? Integer.parseInt(cur[i].trim()) : 0;
            int s = i < ser.length ? Integer.parseInt(ser[i].trim()) : 0;
            if (c != s) {
                return s > c;
            }
        }
        return false;
    }
}
