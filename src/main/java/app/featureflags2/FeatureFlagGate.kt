/*
 * Forwards each flag query with its context and key to FeatureFlagChecker, and callers that leave
 * out default pass false.
 */
package app.featureflags2

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class FeatureFlagGate {

    fun isEnabled(
        context: Context,
        feature: String,
        default: Boolean = false
    ): Boolean {
        return FeatureFlagChecker.isFeatureEnabled(context, feature, default)
    }
}
