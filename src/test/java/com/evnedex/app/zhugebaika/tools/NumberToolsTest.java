/*
 * Checks that doubleTo2PointText always gives two decimals with a dot, by running it under a
 * locale whose decimal mark is a comma.
 */
package com.evnedex.app.zhugebaika.tools;

import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberToolsTest {

    /** The text goes into amounts that BankPayActivity parses back, so it keeps a dot in every locale. */
    @Test
    public void doubleTo2PointTextRoundsToTwoDecimalsWithADot() {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma, so this fails if formatting follows the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1200.00", NumberTools.doubleTo2PointText(1200));
            assertEquals("150.50", NumberTools.doubleTo2PointText(150.5));
            // 0.125 goes up to 0.13, so halves round up; rounding half to even would give 0.12.
            assertEquals("0.13", NumberTools.doubleTo2PointText(0.125));
            // Rounding 99.999 carries into the integer part: 100.00.
            assertEquals("100.00", NumberTools.doubleTo2PointText(99.999));
        } finally {
            // Restores the locale so later tests are not affected.
            Locale.setDefault(locale);
        }
    }
}
