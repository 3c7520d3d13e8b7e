package com.dranelio.iphonelaunche.applethemer;

/**
 * Helpers for compact int-keyed array storage.
 */
class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int idealIntArraySize(int need) {
        // Sizes in bytes and converts back, so 10 ints become 40 bytes, round to 52, and give 13
        // ints.
        return idealByteArraySize(need * 4) / 4;
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint non-negative even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        // Always negative on a miss, so callers can insert at ~result.
        return ~lo;
    }

    public static boolean objectEquals(Object a, Object b) {
        // Two nulls count as equal; a non-null a decides equality through its own equals.
        return a == b || (a != null && a.equals(b));
    }

    // Rounds up to the next power of two minus 12 bytes of overhead.
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        // Needs of 2^31 - 12 or more are returned unchanged.
        return need;
    }
}
