/*
 * Base for conditions over a list of FloxValue entries; the companion's extractValues returns the
 * protected list, as EqualsCondition does in evaluate.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue

abstract class ConditionListValues<T>(
    type: String
) : Condition(type) {

    protected abstract val values: List<FloxValue<T>>

    companion object {
        fun <T> extractValues(values: ConditionListValues<T>) = values.values
    }
}
