/*
 * Unit-tests two string helpers. AppUtils.isUpdate must compare versions dotted part by dotted
 * part as numbers, and TimeUtils.onlyDate must keep only the date.
 */
package com.evnedex.app.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppUtilsTest {

    @Test
    public void isUpdateComparesEachDottedPartAsANumber() {
        assertTrue(AppUtils.isUpdate("1.0.0", "1.0.1"));
        assertTrue(AppUtils.isUpdate("1.9.9", "2.0.0"));
        assertFalse(AppUtils.isUpdate("1.2.0", "1.1.9"));
        assertFalse(AppUtils.isUpdate("1.0.0", "1.0.0"));
        // When one side is shorter, a missing part acts like 0 in these checks. So "1.0" against
        // "1.0.0" is no update, but "1.0" against "1.0.1" is.
        assertFalse(AppUtils.isUpdate("1.0", "1.0.0"));
        assertTrue(AppUtils.isUpdate("1.0", "1.0.1"));
        assertFalse(AppUtils.isUpdate("1.2.1", "1.2"));
        // "1.10" comes out newer than "1.9" only when the parts are compared as numbers. Compared
        // as text, the result would be the other way round.
        assertTrue(AppUtils.isUpdate("1.9", "1.10"));
        assertFalse(AppUtils.isUpdate("1.10", "1.9"));
    }

    @Test
    public void onlyDateDropsTheTimeOfDay() {
        assertEquals("2024-03-05", TimeUtils.onlyDate("2024-03-05 14:20:00"));
        assertEquals("2024-03-05", TimeUtils.onlyDate("2024-03-05"));
    }
}
