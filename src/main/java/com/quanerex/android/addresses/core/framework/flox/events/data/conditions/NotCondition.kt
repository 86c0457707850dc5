/*
 * Inverts another condition's result and passes null through unchanged, so an undecided inner
 * condition keeps the whole condition undecided.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class NotCondition(
    private val condition: Condition,
) : Condition(TYPE) {
    override fun evaluate(flox: Flox): Boolean? {
        val result = condition.evaluate(flox) ?: return null
        return !result
    }

    companion object {
        const val TYPE = "not"
    }
}
