/*
 * Provides static helpers for primitive and byte arrays, plus a read-only iterator over object
 * arrays. The helpers cover cloning that tolerates null, concatenation, a zero test, a byte
 * comparison that scans every shared index, hashes built on the multiplier 257, and reversal both
 * in place and into a copy. Separately, the class holds one shared instance, returned by
 * sharedInstance, whose six fields are filled by setValues and read back through one getter each.
 * sharedInstance, setValues and each getter also rewrite one or both static counters, versionState
 * and cReqState, from the other counter, reduced modulo 128; these counters never feed into the
 * stored fields.
 */
package com.solretix.a;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayUtils {
    /**
     * Created lazily by sharedInstance, which returns the same object on every later call.
     */
    private static ArrayUtils instance = null;
    // Counters stepped by the obfuscated control flow in the accessors
    private static int versionState = 0;
    private static int cReqState = 1;
    /**
     * Written only by setValues and returned as-is by the getters, so callers share these
     * references, including the char array.
     */
    private String cardinal;
    private char[] chars;
    private String instanceValue;
    private String initValue;
    private com.solretix.shared.userinterfaces.UiCustomization uiCustomization;
    private String warnings;

    public static final class ArrayIterator<T> implements Iterator<T> {
        /**
         * Position of the next element to return; it equals elements.length once the iterator is
         * exhausted.
         */
        private int index = 0;
        private final T[] elements;

        /**
         * Keeps the caller's array rather than a copy, so writes made to it during iteration show
         * up in later next() calls.
         */
        public ArrayIterator(T[] tArr) {
            this.elements = tArr;
        }

        @Override
        public final boolean hasNext() {
            return this.index < this.elements.length;
        }

        @Override
        public final T next() {
            int i = this.index;
            T[] tArr = this.elements;
            // Reaching the end raises NoSuchElementException carrying the index, e.g. "Out of
            // elements: 3" for a three-element array.
            if (i == tArr.length) {
                StringBuilder stringBuilder = new StringBuilder("Out of elements: ");
                stringBuilder.append(this.index);
                throw new NoSuchElementException(stringBuilder.toString());
            }
            this.index = i + 1;
            return tArr[i];
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Cannot remove element from an Array.");
        }
    }

    /**
     * Each cloneX method returns a new shallow copy of the same length, or null when given null,
     * so callers can pass optional arrays without checking first.
     */
    public static boolean[] cloneBooleans(boolean[] zArr) {
        if (zArr == null) {
            return null;
        }
        return (boolean[]) zArr.clone();
    }

    public static byte[] cloneBytes(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return (byte[]) bArr.clone();
    }

    public static int[] cloneInts(int[] iArr) {
        if (iArr == null) {
            return null;
        }
        return (int[]) iArr.clone();
    }

    public static long[] cloneLongs(long[] jArr) {
        if (jArr == null) {
            return null;
        }
        return (long[]) jArr.clone();
    }

    public static short[] cloneShorts(short[] sArr) {
        if (sArr == null) {
            return null;
        }
        return (short[]) sArr.clone();
    }

    /**
     * Tests whether the i10 bytes starting at index i are all zero; an empty range (i10 of 0)
     * yields true.
     */
    public static boolean isZero(byte[] bArr, int i, int i10) {
        byte b = (byte) 0;
        int i11 = i;
        while (true) {
            int i12 = i + i10;
            if (i11 >= i12) {
                return b == 0;
            } else {
                // OR-ing every byte leaves any set bit in b, so b stays 0 only if each byte in the
                // range is 0.
                b |= bArr[i11];
                i11++;
            }
        }
    }

    /**
     * Joins two arrays into a new one; when one side is null the result is a clone of the other,
     * and two nulls give null.
     */
    public static byte[] concat(byte[] bArr, byte[] bArr2) {
        if (bArr == null) {
            return bArr2 == null ? null : (byte[]) bArr2.clone();
        } else if (bArr2 == null) {
            return bArr == null ? null : (byte[]) bArr.clone();
        } else {
            byte[] obj = new byte[(bArr.length + bArr2.length)];
            System.arraycopy(bArr, 0, obj, 0, bArr.length);
            System.arraycopy(bArr2, 0, obj, bArr.length, bArr2.length);
            return obj;
        }
    }

    /**
     * Any null argument is dropped by delegating to concat with the remaining two, so the result
     * is a new array or null.
     */
    public static byte[] concat3(byte[] bArr, byte[] bArr2, byte[] bArr3) {
        if (bArr == null) {
            return concat(bArr2, bArr3);
        }
        if (bArr2 == null) {
            return concat(bArr, bArr3);
        }
        if (bArr3 == null) {
            return concat(bArr, bArr2);
        }
        byte[] obj = new byte[((bArr.length + bArr2.length) + bArr3.length)];
        System.arraycopy(bArr, 0, obj, 0, bArr.length);
        System.arraycopy(bArr2, 0, obj, bArr.length, bArr2.length);
        System.arraycopy(bArr3, 0, obj, bArr.length + bArr2.length, bArr3.length);
        return obj;
    }

    /**
     * A null argument is dropped by delegating to concat3, and the null handling repeats down
     * through concat.
     */
    public static byte[] concat4(byte[] bArr, byte[] bArr2, byte[] bArr3, byte[] bArr4) {
        if (bArr == null) {
            return concat3(bArr2, bArr3, bArr4);
        }
        if (bArr2 == null) {
            return concat3(bArr, bArr3, bArr4);
        }
        if (bArr3 == null) {
            return concat3(bArr, bArr2, bArr4);
        }
        if (bArr4 == null) {
            return concat3(bArr, bArr2, bArr3);
        }
        byte[] obj = new byte[(((bArr.length + bArr2.length) + bArr3.length) + bArr4.length)];
        System.arraycopy(bArr, 0, obj, 0, bArr.length);
        System.arraycopy(bArr2, 0, obj, bArr.length, bArr2.length);
        System.arraycopy(bArr3, 0, obj, bArr.length + bArr2.length, bArr3.length);
        System.arraycopy(bArr4, 0, obj, (bArr.length + bArr2.length) + bArr3.length, bArr4.length);
        return obj;
    }

    /**
     * Returns i10 - i as a count, e.g. (3, 7) gives 4; a negative result throws with the message
     * "7 > 3" for (7, 3).
     */
    public static int checkedDiff(int i, int i10) {
        int i11 = i10 - i;
        if (i11 >= 0) {
            return i11;
        }
        StringBuffer stringBuffer = new StringBuffer(String.valueOf(i));
        stringBuffer.append(" > ");
        stringBuffer.append(i10);
        throw new IllegalArgumentException(stringBuffer.toString());
    }

    /**
     * Returns true only when both arrays are non-null and hold the same bytes at the same length,
     * or are the same object; two nulls compare as false. The loop visits every index the arrays
     * share rather than stopping at the first difference.
     */
    public static boolean constantTimeEquals(byte[] bArr, byte[] bArr2) {
        if (!(bArr == null || bArr2 == null)) {
            if (bArr == bArr2) {
                return true;
            }
            int i;
            int length = bArr.length;
            int length2 = bArr2.length;
            if (length < length2) {
                i = length;
            } else {
                i = length2;
            }
            // Starting from the XOR of the lengths makes any length mismatch leave length3 nonzero
            // before a single byte is compared.
            int length3 = bArr.length ^ bArr2.length;
            for (int i11 = 0; i11 != i; i11++) {
                length3 |= bArr[i11] ^ bArr2[i11];
            }
            // Extra bytes in a longer second array are still visited, and each one ORs in a
            // nonzero value.
            while (i < length2) {
                byte b = bArr2[i];
                length3 |= b ^ (b ^ -1);
                i++;
            }
            if (length3 == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the first i ints, walking from index i-1 down to 0 with a seed of i+1. Example: {5,
     * 6} with i=2 gives 3, then (3*257)^6 = 773, then (773*257)^5 = 198656; a null array hashes to
     * 0.
     */
    public static int arrayHash(int[] iArr, int i) {
        if (iArr == null) {
            return 0;
        }
        int i10 = i + 1;
        while (true) {
            i--;
            if (i < 0) {
                return i10;
            }
            i10 = (i10 * 257) ^ iArr[i];
        }
    }

    /**
     * Same scheme over the whole byte array: seed length+1, then the bytes from last to first; an
     * empty array hashes to 1 and null to 0.
     */
    public static int hashBytes(byte[] bArr) {
        if (bArr == null) {
            return 0;
        }
        int length = bArr.length;
        int i = length + 1;
        while (true) {
            length--;
            if (length < 0) {
                return i;
            }
            // Each byte is sign-extended before the XOR, so a byte of -1 flips every bit of i
            // rather than only the low eight.
            i = (i * 257) ^ bArr[length];
        }
    }

    public static int hashInts(int[] iArr) {
        if (iArr == null) {
            return 0;
        }
        int length = iArr.length;
        int i = length + 1;
        while (true) {
            length--;
            if (length < 0) {
                return i;
            }
            i = (i * 257) ^ iArr[length];
        }
    }

    /**
     * Hashes the first i longs from last to first; each long contributes its low 32 bits, then its
     * high 32 bits, with a multiply by 257 before each XOR.
     */
    public static int hashLongs(long[] jArr, int i) {
        int i10 = 0;
        if (jArr == null) {
            return 0;
        }
        int i11 = i + 1;
        while (true) {
            i--;
            if (i < 0) {
                return i11;
            }
            long j = jArr[i];
            i11 = ((i11 * 257) ^ ((int) j)) * 257;
            i10 = (int) (j >>> 32);
            i11 ^= i10;
        }
    }

    /**
     * Reverses the array in place and returns that same array; empty and one-element arrays pass
     * through unchanged.
     */
    public static int[] reverse(int[] iArr) {
        int length = iArr.length - 1;
        int i = 0;
        while (i < length) {
            int i10 = iArr[i];
            iArr[i] = iArr[length];
            iArr[length] = i10;
            length--;
            i++;
        }
        return iArr;
    }

    /**
     * Reverses in place the i10 bytes starting at index i, so the second argument is a count, not
     * an end index.
     */
    public static void reverseRange(byte[] bArr, int i, int i10) {
        i10 = (i + i10) - 1;
        while (i < i10) {
            byte b = bArr[i];
            bArr[i] = bArr[i10];
            bArr[i10] = b;
            i++;
            i10--;
        }
    }

    /**
     * Returns a new array holding the bytes in reverse order, leaving the input unchanged; null
     * gives null.
     */
    public static byte[] reverseCopy(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        int length = bArr.length;
        byte[] bArr2 = new byte[length];
        int i = 0;
        while (true) {
            length--;
            if (length < 0) {
                return bArr2;
            }
            bArr2[length] = bArr[i];
            i++;
        }
    }

    public static ArrayUtils sharedInstance() {
        int i = 2 % 2;
        // Counter step: versionState becomes a value derived from cReqState, reduced modulo 128,
        // and it plays no part in which instance is returned.
        i = cReqState;
        int i10 = i & 1;
        int i11 = ((((i ^ 1) | i10) << 1) - ~-((i | 1) & (~i10))) - 1;
        versionState = (i11 % 128);
        int i12 = i11 % 2;
        if (instance == null) {
            instance = new ArrayUtils();
            i = versionState;
            i10 = i ^ 113;
            i11 = ((i & 113) | i10) << 1;
            int i13 = -i10;
            int i14 = (i11 ^ i13) + ((i11 & i13) << 1);
            cReqState = (i14 % 128);
            int i15 = i14 % 2;
        }
        ArrayUtils arrayUtils = instance;
        i = cReqState;
        i10 = (((i & (~85)) | ((~i) & 85)) - ~-(-((i & 85) << 1))) - 1;
        versionState = (i10 % 128);
        if (i10 % 2 != 0) {
            int i16 = 58 / 0;
        }
        return arrayUtils;
    }

    /**
     * Replaces all six stored fields at once; callers must supply every value, since nothing is
     * merged with earlier values.
     */
    public final void setValues(com.solretix.shared.userinterfaces.UiCustomization uiCustomization, char[] cArr, String str, String str2, String str3, String str4) {
        int i = 2 % 2;
        i = versionState;
        int i10 = i & 3;
        int i11 = (i ^ 3) | i10;
        i = (i10 ^ i11) + ((i11 & i10) << 1);
        cReqState = (i % 128);
        i11 = i % 2;
        // The string parameters map in order to initValue, cardinal, instanceValue and warnings,
        // which differs from the field declaration order.
        this.uiCustomization = uiCustomization;
        this.chars = cArr;
        this.initValue = str;
        this.cardinal = str2;
        this.instanceValue = str3;
        this.warnings = str4;
        i = versionState;
        i11 = ((i ^ 107) | (i & 107)) << 1;
        i10 = -(((~i) & 107) | (i & (~107)));
        i = (i11 ^ i10) + ((i11 & i10) << 1);
        cReqState = (i % 128);
        i11 = i % 2;
    }

    public final char[] getChars() {
        int i = 2 % 2;
        i = versionState;
        int i10 = (i & 82) + (i | 82);
        int i11 = (~i10) + (i10 << 1);
        cReqState = (i11 % 128);
        int i12 = i11 % 2;
        char[] cArr = this.chars;
        i10 = i & 19;
        i11 = i10 + ((i ^ 19) | i10);
        cReqState = (i11 % 128);
        int i13 = i11 % 2;
        return cArr;
    }

    public final String getInitValue() {
        int i = 2 % 2;
        i = versionState;
        int i10 = i & 63;
        int i11 = ((i ^ 63) | i10) << 1;
        int i12 = -((i | 63) & (~i10));
        int i15 = (i11 ^ i12) + ((i12 & i11) << 1);
        int i13 = i15 % 128;
        cReqState = i13;
        int i14 = i15 % 2;
        String str = this.initValue;
        if (i14 == 0) {
            throw null;
        }
        i10 = i13 & 91;
        i11 = (((i13 ^ 91) | i10) << 1) - ((i13 | 91) & (~i10));
        versionState = (i11 % 128);
        int i16 = i11 % 2;
        return str;
    }

    public final String getCardinal() {
        int i = 2 % 2;
        i = versionState;
        int i10 = -2 - ~(i + 96);
        int i13 = i10 % 128;
        cReqState = i13;
        int i11 = i10 % 2;
        String str = this.cardinal;
        i10 = -2 - ~((i13 & 18) + (i13 | 18));
        versionState = (i10 % 128);
        if (i10 % 2 != 0) {
            ((ArrayUtils) null).superHashCode();
            throw null;
        }
        return str;
    }

    public final String getInstanceValue() {
        int i = 2 % 2;
        i = cReqState;
        int i10 = i & 39;
        i = (i ^ 39) | i10;
        i = (i10 ^ i) + ((i10 & i) << 1);
        int i11 = i % 128;
        versionState = i11;
        int i15 = i % 2;
        String str = this.instanceValue;
        if (i15 != 0) {
            throw null;
        }
        int i12 = i11 & 61;
        int i13 = -(-(i11 | 61));
        i = ((i12 | i13) << 1) - (i13 ^ i12);
        cReqState = (i % 128);
        int i14 = i % 2;
        return str;
    }

    public final String getWarningsValue() {
        int i = 2 % 2;
        i = cReqState;
        int i10 = i + 111;
        versionState = (i10 % 128);
        int i15 = i10 % 2;
        String str = this.warnings;
        int i11 = i + 119;
        versionState = (i11 % 128);
        if (i11 % 2 != 0) {
            ((ArrayUtils) null).superHashCode();
            throw null;
        }
        return str;
    }

    public final com.solretix.shared.userinterfaces.UiCustomization getUiCustomization() {
        int i = 2 % 2;
        i = versionState;
        int i10 = i & 35;
        int i14 = (i ^ 35) | i10;
        int i11 = (i10 & i14) + (i14 | i10);
        i = i11 % 128;
        cReqState = i;
        int i12 = i11 % 2;
        com.solretix.shared.userinterfaces.UiCustomization uiCustomization = this.uiCustomization;
        i = (i ^ 75) + ((i & 75) << 1);
        versionState = (i % 128);
        if (i % 2 != 0) {
            throw null;
        }
        return uiCustomization;
    }

    /**
     * Exposes Object's identity-based hash, since this class extends Object directly and does not
     * override hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
