/*
 * Declares a list type for the constants of an enum type E that carries Kotlin's mapped-collection
 * marker, adds no members, and is annotated as Kotlin 1.9 API.
 */
package app.enums;

import java.util.List;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import kotlin.jvm.internal.markers.KMappedMarker;

@SinceKotlin(
        version = "1.9"
)
@WasExperimental(markerClass = ExperimentalStdlibApi.class)
public interface EnumEntries<E extends Enum<E>> extends List<E>, KMappedMarker {
}
