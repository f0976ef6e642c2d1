/*
 * Two groups of static methods with no shared state. The equals methods compare raw bit patterns,
 * so reading the values as unsigned does not change the result. The text methods turn each element
 * into its unsigned decimal string and then let Arrays.toString add the brackets and the ", "
 * separators.
 */
package app.arrays;

import java.util.Arrays;

/**
 * Equality and text of arrays that hold unsigned values in signed primitives: the text shows each
 * value unsigned, as "[1, 255]", and "null" for a null array.
 */
public class UArraysBase {

    /**
     * True when both arrays are null, or when they have the same length and equal elements in
     * order; equal bits always mean equal unsigned values.
     */
    public static boolean byteArrayEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean shortArrayEquals(short[] a, short[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean intArrayEquals(int[] a, int[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean longArrayEquals(long[] a, long[] b) {
        return Arrays.equals(a, b);
    }

    public static String byteArrayToString(byte[] a) {
        if (a == null) {
            return "null";
        }
        String[] values = new String[a.length];
        for (int i = 0; i < a.length; i++) {
            // Byte.toUnsignedInt maps -1 to 255, so {1, -1} prints as "[1, 255]".
            values[i] = String.valueOf(Byte.toUnsignedInt(a[i]));
        }
        // An empty array gives "[]".
        return Arrays.toString(values);
    }

    public static String shortArrayToString(short[] a) {
        if (a == null) {
            return "null";
        }
        String[] values = new String[a.length];
        for (int i = 0; i < a.length; i++) {
            // Short -1 becomes 65535 here.
            values[i] = String.valueOf(Short.toUnsignedInt(a[i]));
        }
        return Arrays.toString(values);
    }

    public static String intArrayToString(int[] a) {
        if (a == null) {
            return "null";
        }
        String[] values = new String[a.length];
        for (int i = 0; i < a.length; i++) {
            // Int -1 becomes "4294967295" rather than "-1".
            values[i] = Integer.toUnsignedString(a[i]);
        }
        return Arrays.toString(values);
    }

    public static String longArrayToString(long[] a) {
        if (a == null) {
            return "null";
        }
        String[] values = new String[a.length];
        for (int i = 0; i < a.length; i++) {
            // Long -1 becomes "18446744073709551615".
            values[i] = Long.toUnsignedString(a[i]);
        }
        return Arrays.toString(values);
    }
}
