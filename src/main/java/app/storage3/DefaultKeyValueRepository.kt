/*
 * Implements CacheStore by forwarding every call to the wrapped LegacyKeyValueRepository through
 * Kotlin delegation.
 */
package app.storage3

import android.content.Context
import java.io.Serializable

class DefaultKeyValueRepository<S : Serializable> internal constructor(
    private val context: Context,
    private val repository: LegacyKeyValueRepository<S>,
) : CacheStore<S> by repository
