/*
 * Top-level lookups into FloxCache. getFlox returns the cached Flox for an id, and getBrick then
 * asks that Flox for a brick, returning null when no Flox is cached.
 */
package flox.support

import android.content.Context
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.flox.engine.flox_models.FloxBrick

fun getBrick(floxId: String, brickId: String, context: Context, defaultValue:Boolean=false): FloxBrick<*>? {

    return  FloxCache.getFloxById(floxId, context)?.getBrick(brickId)

}

fun getFlox(floxId: String, context: Context, defaultValue:Boolean=false): Flox? {

    return FloxCache.getFloxById(floxId, context)
}
