package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox
import flox.extensions.getBrickValue
import java.io.Serializable

/**
 * A value an event reads: the literal value, else the storage entry under storageKey, else the
 * value of the brick brickId. A key names it when it is sent as a request parameter.
 */
@Model
data class FloxValue<T>(
    val key: String? = null,
    val value: T? = null,
    val storageKey: String? = null,
    val brickId: String? = null
) : Serializable {

    /** The value this names in the flow, when it has one of type T. */
    @Suppress("UNCHECKED_CAST")
    fun extractValueFromFlox(flox: Flox): T? =
        (value ?: storageKey?.let { flox.storage.get(it) } ?: brickId?.let { flox.getBrickValue(it) }) as? T
}
