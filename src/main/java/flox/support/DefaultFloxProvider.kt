/*
 * Implements FloxProvider by returning whatever FloxCache holds for the id and context, or null
 * when the cache returns null.
 */
package flox.support

import android.content.Context
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class DefaultFloxProvider internal constructor(private val featureFlagChecker: FeatureFlagChecker = FeatureFlagChecker) : FloxProvider {

    override fun getFlox(floxId:String, context: Context, defaultValue:Boolean): Flox? {

        return FloxCache.getFloxById(floxId, context)

    }

}
