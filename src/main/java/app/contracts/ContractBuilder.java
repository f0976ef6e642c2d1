/*
 * Declares a builder that produces contract elements: callsInPlace yields a CallsInPlaceScope,
 * returns and returnsValue yield a ReturnsScope, and returnsNotNull yields a NotNullScope. The
 * nested defaults helper fills in an omitted InvocationKind and then forwards to the builder.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.contracts.InvocationKind;
import kotlin.internal.ContractsDsl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Function;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractBuilder {
    @ContractsDsl
    @NotNull
   <R> CallsInPlaceScope callsInPlace(@NotNull Function<? extends R> block, @NotNull InvocationKind kind);

    @ContractsDsl
    @NotNull
    ReturnsScope returns();

    @ContractsDsl
    @NotNull
    ReturnsScope returnsValue(@Nullable Object value);

    @ContractsDsl
    @NotNull
    NotNullScope returnsNotNull();

    public static final class ContractBuilderDefaults {
        public static CallsInPlaceScope callsInPlace(
                ContractBuilder builder, Function block, InvocationKind kind, int mask, Object marker) {
            // A non-null marker means a super call with default arguments, which this helper
            // refuses by throwing.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            } else {
                // 第二个参数未传入时使用默认值
                if ((mask & 2) != 0) {
                    kind = InvocationKind.UNKNOWN;
                }

                return builder.callsInPlace(block, kind);
            }
        }
    }
}
