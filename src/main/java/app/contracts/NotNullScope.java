/*
 * Empty BooleanReturnsScope returned by returnsNotNull, so that result can be followed by implies.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface NotNullScope extends BooleanReturnsScope {
}
