/*
 * Offers static equality and string helpers for long, byte, int and short arrays. Each passes its
 * arguments straight to the same-named UArraysBase method and returns that result unchanged. The
 * annotations allow null arrays, declare every string result non-null, and mark each helper as
 * experimental unsigned-type API since Kotlin 1.4.
 */
package app.arrays;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnsignedArrays extends UArraysBase {
    /**
     * Either argument may be null; how null is compared is decided by UArraysBase.longArrayEquals.
     */
    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    public static boolean longArrayEquals(@Nullable long[] a, @Nullable long[] b) {
        return UArraysBase.longArrayEquals(a, b);
    }

    /**
     * Declared non-null even when the array passed in is null.
     */
    @ExperimentalUnsignedTypes
    @NotNull
    @SinceKotlin(version = "1.4")
    public static String longArrayToString(@Nullable long[] a) {
        return UArraysBase.longArrayToString(a);
    }

    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    public static boolean byteArrayEquals(@Nullable byte[] a, @Nullable byte[] b) {
        return UArraysBase.byteArrayEquals(a, b);
    }

    @ExperimentalUnsignedTypes
    @NotNull
    @SinceKotlin(version = "1.4")
    public static String byteArrayToString(@Nullable byte[] a) {
        return UArraysBase.byteArrayToString(a);
    }

    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    public static boolean intArrayEquals(@Nullable int[] a, @Nullable int[] b) {
        return UArraysBase.intArrayEquals(a, b);
    }

    @ExperimentalUnsignedTypes
    @NotNull
    @SinceKotlin(version = "1.4")
    public static String intArrayToString(@Nullable int[] a) {
        return UArraysBase.intArrayToString(a);
    }

    /**
     * Same delegation as the other equals helpers, here for short arrays.
     */
    @ExperimentalUnsignedTypes
    @SinceKotlin(version = "1.4")
    public static boolean shortArrayEquals(@Nullable short[] a, @Nullable short[] b) {
        return UArraysBase.shortArrayEquals(a, b);
    }

    /**
     * Declared non-null for a null array, like the other toString helpers.
     */
    @ExperimentalUnsignedTypes
    @NotNull
    @SinceKotlin(version = "1.4")
    public static String shortArrayToString(@Nullable short[] a) {
        return UArraysBase.shortArrayToString(a);
    }
}
