/*
 * Joins child conditions with logical and, but yields null when any child cannot be resolved.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox

@Model
data class AndCondition(
    private val conditions: List<Condition>
) : Condition(TYPE) {

    companion object {
        const val TYPE = "and"
    }

    // evaluate conditions only if all of them are resolvable
    override fun evaluate(flox: Flox): Boolean? {
        val result = conditions.mapNotNull { it.evaluate(flox) }
        // Example: children giving true, null, true leave two results for three conditions, so
        // null; true and false give false. An empty list gives true.
        return if (result.size != conditions.size) null else result.all { it }
    }
}
