/*
 * Formats a double with exactly two decimals and a dot separator, e.g. 1234.567 → "1234.57".
 */
package com.evnedex.app.zhugebaika.tools;

import java.util.Locale;

public class NumberTools {

    /**
     * 保留两位小数，如 1200 → "1200.00"
     */
    public static String doubleTo2PointText(double value) {
        // Locale.US keeps the dot even on devices whose locale uses a decimal comma; there is no
        // digit grouping.
        return String.format(Locale.US, "%.2f", value);
    }
}
