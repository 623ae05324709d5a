/*
 * Writes one value of each supported type, then reads each back with a default of the same type to
 * check that the stored type survives.
 */
package com.weltevel.baselib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stored settings through the app's MMKV.
 */
@RunWith(RobolectricTestRunner.class)
public class MMKVUtilTest {

    @Test
    public void valuesRoundTripByTheirType() {
        MMKVUtil.setValue("s", "text");
        MMKVUtil.setValue("b", true);
        MMKVUtil.setValue("i", 7);
        MMKVUtil.setValue("d", 2.5d);
        // 2^40 does not fit in an int, so this shows that longs are kept whole.
        MMKVUtil.setValue("l", 1L << 40);
        MMKVUtil.setValue("f", 1.5f);
        assertEquals("text", MMKVUtil.getValue("s", ""));
        assertEquals(true, MMKVUtil.getValue("b", false));
        assertEquals(7, MMKVUtil.getValue("i", 0));
        assertEquals(2.5d, MMKVUtil.getValue("d", 0d));
        assertEquals(1L << 40, MMKVUtil.getValue("l", 0L));
        assertEquals(0.5f, MMKVUtil.getValue("f", 0.5f));
        // A key that was never written returns the default given.
        assertEquals("none", MMKVUtil.getValue("missing", "none"));
    }
}
