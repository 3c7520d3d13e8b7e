package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayUtilsTest {
    @Test
    public void binarySearchFindsKeysAndInsertionPoints() {
        int[] keys = { 1, 3, 5, 7, 99 };
        assertEquals(0, ArrayUtils.binarySearch(keys, 4, 1));
        assertEquals(2, ArrayUtils.binarySearch(keys, 4, 5));
        // A miss gives the complement of where the value would go.
        assertEquals(~0, ArrayUtils.binarySearch(keys, 4, 0));
        assertEquals(~2, ArrayUtils.binarySearch(keys, 4, 4));
        // Only the first size entries count.
        assertEquals(~4, ArrayUtils.binarySearch(keys, 4, 99));
        assertEquals(~0, ArrayUtils.binarySearch(keys, 0, 1));
    }

    @Test
    public void idealSizesFillPowerOfTwoBlocks() {
        assertEquals(4, ArrayUtils.idealByteArraySize(1));
        assertEquals(20, ArrayUtils.idealByteArraySize(5));
        assertEquals(52, ArrayUtils.idealByteArraySize(52));
        assertEquals(116, ArrayUtils.idealByteArraySize(53));
        assertEquals(Integer.MAX_VALUE, ArrayUtils.idealByteArraySize(Integer.MAX_VALUE));
        assertEquals(13, ArrayUtils.idealIntArraySize(10));
    }
}
