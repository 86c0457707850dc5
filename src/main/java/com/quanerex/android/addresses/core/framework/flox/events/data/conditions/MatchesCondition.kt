/*
 * Tests a text value from the Flox state against a regular expression given by the right-hand
 * value. A missing value on either side gives null.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class MatchesCondition(
    override val left: FloxValue<String>,
    override val right: FloxValue<String>,
) : ConditionTwoValues<String, String>(TYPE) {
    override fun evaluate(flox: Flox): Boolean? {
        val left = left.extractValueFromFlox(flox) ?: return null
        val right = right.extractValueFromFlox(flox) ?: return null
        // The pattern is compiled again on each call, and containsMatchIn accepts a match anywhere
        // in the text, so "ab" finds "cab" unless the pattern is anchored.
        return Regex(right).containsMatchIn(left)
    }

    companion object {
        const val TYPE = "matches"
    }
}
