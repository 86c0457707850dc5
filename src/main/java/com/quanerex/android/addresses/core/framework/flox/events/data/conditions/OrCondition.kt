/*
 * Combines inner conditions with logical OR, but the result is only decided when every inner
 * condition gives a value.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class OrCondition(
    private val conditions: List<Condition>,
) : Condition(TYPE) {
    override fun evaluate(flox: Flox): Boolean? {
        // Every condition is evaluated without short-circuit: [true, null] gives null, [false,
        // true] gives true, and an empty list gives false.
        val values = conditions.mapNotNull { it.evaluate(flox) }
        // Undecided (null) when any inner condition could not be evaluated
        return if (values.size == conditions.size) values.any { it } else null
    }

    companion object {
        const val TYPE = "or"
    }
}
