/*
 * Empty ContractElement returned by BooleanReturnsScope.implies; it adds no further calls.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface ImpliesScope extends ContractElement {
}
