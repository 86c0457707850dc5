/*
 * Tests whether every resolvable value in the list is equal to the others.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox
import flox.extensions.getBrickValue

@Model
data class EqualsCondition(
    override val values: List<FloxValue<Any>>
) : ConditionListValues<Any>(TYPE) {

    companion object {
        const val TYPE = "equals"
    }

    // check all of the resolvable values are equal; null when none resolves
    override fun evaluate(flox: Flox): Boolean? {
        val result = extractValues(this)
            .mapNotNull {
                // Each entry is resolved from its literal value first, then its storage key, then
                // its brick id; an entry for which all sources give null is dropped.
                it.value ?: it.storageKey?.let { key -> flox.storage.get(key) } ?: it.brickId?.let { key -> flox.getBrickValue(key) }
            }

        // Example: values 3, unresolved, 3 leave [3, 3], so true. A list with nothing resolvable
        // gives null. Comparison uses equals, so an Int 3 and a Double 3.0 are not equal.
        return if (result.isEmpty()) null else result.all { it == result.first() }
    }
}
