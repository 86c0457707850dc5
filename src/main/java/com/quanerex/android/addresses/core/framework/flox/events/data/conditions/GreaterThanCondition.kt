/*
 * Compares two sides with a strict greater-than, resolving each side against Flox when evaluate is
 * called.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox
import flox.extensions.getBrickValue

@Model
data class GreaterThanCondition(
    override val left: FloxValue<Float>,
    override val right: FloxValue<Float>
) : ConditionTwoValues<Float, Float>(TYPE) {

    companion object {
        const val TYPE = "greater_than"
    }

    // null when either side cannot be resolved to a Float
    override fun evaluate(flox: Flox): Boolean? {
        // Each source is cast with as?, so a value that is not a Float at runtime, such as an Int
        // or a Double, counts as missing and the next source is tried.
        val left = extractLeft(this).let { it.value as? Float ?: it.storageKey?.let { key -> flox.storage.get(key) as? Float } ?: it.brickId?.let { key -> flox.getBrickValue(key) as? Float } }
            ?: return null
        val right = extractRight(this).let { it.value as? Float ?: it.storageKey?.let { key -> flox.storage.get(key) as? Float } ?: it.brickId?.let { key -> flox.getBrickValue(key) as? Float } }
            ?: return null

        // Example: 2.5 against 2.5 gives false, and 3.0 against 2.5 gives true.
        return left > right
    }
}
