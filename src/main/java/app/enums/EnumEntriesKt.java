/*
 * Declares a static generic factory meant to return the entries of an enum type T, but calling it
 * directly throws NotImplementedError instead of returning.
 */
package app.enums;

import kotlin.NotImplementedError;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class EnumEntriesKt {
    @PublishedApi
    @SinceKotlin(
            version = "1.9"
    )
    @InlineOnly
    public static final <T extends Enum<T>> EnumEntries<T> enumEntries() {
        throw new NotImplementedError();
    }
}
