/*
 * Checks whether a text value from the Flox state is shorter than an integer limit. The result is
 * null if either value can't be extracted.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class ShorterThanCondition(
    override val left: FloxValue<String>,
    override val right: FloxValue<Int>,
) : ConditionTwoValues<String, Int>(TYPE) {
    override fun evaluate(flox: Flox): Boolean? {
        val left = left.extractValueFromFlox(flox) ?: return null
        val right = right.extractValueFromFlox(flox) ?: return null
        // The comparison is strict: "abc" against a limit of 3 gives false, and against 4 gives
        // true.
        return left.length < right
    }

    companion object {
        const val TYPE = "shorter_than"
    }
}
