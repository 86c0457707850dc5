/*
 * Builds FloxRequestParameter lists from FloxValue descriptions and key/value pairs. A FloxValue
 * is resolved to one raw value, then either wrapped under its own key or, without a key, expanded
 * from a list of pairs or a map into one parameter per entry, passing each value through an
 * optional transform.
 */
package com.quanerex.android.addresses.core.framework.flox.mapper.events.data

import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter
import flox.extensions.getBrickValue

internal fun Pair<String, Any?>.toFloxRequestParameter(): FloxRequestParameter =
    FloxRequestParameter.FloxRequestParameterBuilder()
        .withKey(this.first)
        .withValue(this.second)
        .build()

internal fun FloxValue<*>.toFloxRequestParameters(
    flox: Flox,
    applyToValue: (Any?) -> Any? = { it },
): List<FloxRequestParameter> {
    // Falls back from the literal value to the storage entry, then to the brick's value
    val value = value
        ?: storageKey?.let { flox.storage.get(it) }
        ?: brickId?.let { flox.getBrickValue(it) }

    return when {

        // With a key the resolved value is used whole, so key "a" with value [1, 2] gives the
        // single parameter a=[1, 2].
        key != null -> listOf(
            FloxRequestParameter.FloxRequestParameterBuilder()
                .withKey(key)
                .withValue(applyToValue(value))
                .build()
        )

        // Only elements that are Pair instances are kept, so a list of plain values yields no
        // parameters.
        value is List<*> -> value.mapPairValues(applyToValue)

        // A map such as {"x" to 1} becomes the pair list [("x", 1)] and then the parameter x=1.
        value is Map<*, *> -> value.toList().mapPairValues(applyToValue)

        else -> emptyList()
    }
}

internal fun List<Pair<String, Any?>>.toFloxRequestParameterList(): List<FloxRequestParameter> =
    this.map { it.toFloxRequestParameter() }

private fun List<*>.mapPairValues(function: (Any?) -> Any?): List<FloxRequestParameter> =
    filterIsInstance<Pair<String, Any?>>()
        .map { pair -> pair.first to function(pair.second) }
        .toFloxRequestParameterList()

/**
 * Null becomes an empty string and other non-strings use toString, so 5 becomes "5".
 */
internal fun FloxValue<*>.toFloxRequestParametersWithStringValue(flox: Flox): List<FloxRequestParameter> =
    toFloxRequestParameters(flox) { value -> if (value is String) value else value?.toString().orEmpty() }
