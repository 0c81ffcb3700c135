// Stands in for ToastUtils of the okmaster utility library (not served by any registry).
package com.dawei.okmaster.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts.
 */
public class ToastUtils {

    /** Shows the text in a short Toast. */
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
