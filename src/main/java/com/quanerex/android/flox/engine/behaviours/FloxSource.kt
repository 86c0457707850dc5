package com.quanerex.android.flox.engine.behaviours

import android.content.Context
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxCache

/**
 * Explicitly reference a flox.
 */
interface FloxSource {

    /**
     * May be null; both lookups below pass it to FloxCache unchanged, and flox is looked up again
     * on every read.
     */
    val floxId: String?

    /**
     * Gets the cached flox for [floxId].
     */
    val flox: Flox?
        get() = FloxCache.getFlox(floxId)

    /**
     * Gets the flox for [floxId] in the given context.
     */
    fun getFlox(context: Context): Flox? = FloxCache.getFloxById(floxId, context)
}
