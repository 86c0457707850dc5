package devtools.flags

import app.featureflags.FeatureFlag
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

/**
 * Wraps a FeatureFlagChecker that the caller supplies.
 */
class KeepniteFlagSource(private val checker: FeatureFlagChecker) {

    fun getFeatureFlags(): List<FeatureFlag> {
        loadDeclaredFlags()
        // loadDeclaredFlags() never returns normally
        throw NullPointerException()
    }
}
