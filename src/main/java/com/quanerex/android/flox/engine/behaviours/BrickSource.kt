package com.quanerex.android.flox.engine.behaviours

import android.content.Context
import com.quanerex.android.flox.engine.flox_models.FloxBrick

/**
 * Explicitly reference a flox brick.
 */
interface BrickSource : FloxSource {

    val brickId: String?

    /**
     * Fetch the brick with [brickId] from the flox of the given context.
     */
    fun getBrick(context: Context): FloxBrick<*>? {
        // Null when the context has no flox for floxId; brickId is passed on even if null.
        return getFlox(context)?.getBrick(brickId)
    }
}
