// Stands in for DisplayUtil of the okmaster utility library (not served by any registry).
package com.dawei.okmaster.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DisplayUtil {

    /** The display width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
