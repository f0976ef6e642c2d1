/*
 * Empty ContractElement with no members of its own, returned by ContractBuilder.callsInPlace.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface CallsInPlaceScope extends ContractElement {
}
