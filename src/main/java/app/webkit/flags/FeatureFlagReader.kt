/*
 * Thin wrapper over the static FeatureFlagChecker call, which lets flag lookups be passed around
 * as an instance; the fallback defaults to false.
 */
package app.webkit.flags

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class FeatureFlagReader {

    fun isEnabled(context: Context, feature: String, fallback: Boolean = false): Boolean =
        FeatureFlagChecker.isFeatureEnabled(context, feature, fallback)
}
