/*
 * Tests whether one float read from the Flox state is below another. The result is null when
 * either value can't be extracted.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class LowerThanCondition(
    override val left: FloxValue<Float>,
    override val right: FloxValue<Float>,
) : ConditionTwoValues<Float, Float>(TYPE) {
    override fun evaluate(flox: Flox): Boolean? {
        val left = left.extractValueFromFlox(flox) ?: return null
        val right = right.extractValueFromFlox(flox) ?: return null
        // The comparison is strict, so equal values such as 2.0 and 2.0 give false.
        return left < right
    }

    companion object {
        const val TYPE = "lower_than"
    }
}
