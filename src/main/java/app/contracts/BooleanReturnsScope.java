/*
 * Declares a contract element whose implies call takes a boolean condition and returns an
 * ImpliesScope, linking one element to a follow-up condition.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface BooleanReturnsScope extends ContractElement {
    @ExperimentalContracts
    @ContractsDsl
    @NotNull
    ImpliesScope implies(boolean condition);
}
