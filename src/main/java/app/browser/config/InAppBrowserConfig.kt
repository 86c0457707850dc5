/*
 * Reports whether the in-app browser is on by reading the remote feature flag
 * "is_in_app_browser_enabled", with false passed as the default.
 */
package app.browser.config

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

internal class InAppBrowserConfig {

    fun isInAppBrowserEnabled(context: Context): Boolean {
        return FeatureFlagChecker.isFeatureEnabled(
            context = context,
            flag = "is_in_app_browser_enabled",
            defaultValue = false
        )
    }

    companion object
}
