/*
 * Forwards feature-flag lookups unchanged to FeatureFlagChecker through an instance that can be
 * passed to other classes as a constructor dependency.
 */
package app.conditions

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class FeatureFlagGate {

    fun isFeatureEnabled(context: Context, feature: String, defaultValue: Boolean = false): Boolean =
        FeatureFlagChecker.isFeatureEnabled(context, feature, defaultValue)
}
