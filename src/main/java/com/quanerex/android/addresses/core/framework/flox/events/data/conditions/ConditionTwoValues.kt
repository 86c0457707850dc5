/*
 * Base for conditions comparing a left and a right FloxValue, each side with its own type
 * parameter; the companion's extractLeft and extractRight return the protected sides, as
 * GreaterThanCondition does in evaluate.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue

abstract class ConditionTwoValues<L, R>(
    type: String
) : Condition(type) {

    protected abstract val left: FloxValue<L>
    protected abstract val right: FloxValue<R>

    companion object {
        fun <T> extractLeft(values: ConditionTwoValues<T, *>) = values.left
        fun <T> extractRight(values: ConditionTwoValues<*, T>) = values.right
    }
}
