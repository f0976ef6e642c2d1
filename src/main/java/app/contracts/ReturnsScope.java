/*
 * Empty BooleanReturnsScope returned by returns and returnsValue, so either result can be followed
 * by implies.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface ReturnsScope extends BooleanReturnsScope {
}
