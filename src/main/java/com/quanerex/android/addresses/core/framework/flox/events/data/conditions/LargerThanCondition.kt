/*
 * Checks whether a text value read from the Flox state is longer than an integer limit, also read
 * from that state. The result is null rather than a verdict when either side can't be resolved.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class LargerThanCondition(
    override val left: FloxValue<String>,
    override val right: FloxValue<Int>,
) : ConditionTwoValues<String, Int>(TYPE) {
    override fun evaluate(flox: Flox): Boolean? {
        val left = left.extractValueFromFlox(flox) ?: return null
        val right = right.extractValueFromFlox(flox) ?: return null
        // The comparison is strict: "abcd" against a limit of 4 gives false, and against 3 gives
        // true.
        return left.length > right
    }

    companion object {
        const val TYPE = "larger_than"
    }
}
