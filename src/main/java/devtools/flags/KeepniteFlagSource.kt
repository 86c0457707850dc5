package devtools.flags

import app.featureflags.FeatureFlag
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

/**
 * Wraps a FeatureFlagChecker that the caller supplies.
 */
internal class KeepniteFlagSource(private val checker: FeatureFlagChecker) {

    fun getFeatureFlags(): List<FeatureFlag> {
        // The declared flags are not loaded yet: this never returns normally.
        TODO("loadDeclaredFlags")
    }
}
