/*
 * Reports whether the TOTP in-app feature flag is on, asking FeatureFlagChecker with false passed
 * as the default value.
 */
package totp.flow

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

internal class TotpFeatureChecker(private val context: Context) {
    fun isTotpEnabled(): Boolean {
        return FeatureFlagChecker.isFeatureEnabled(context, "totp_in_app_enabled", false)
    }

    companion object
}
