/*
 * Enabled only when the "webview_error" flag is on, looked up through the injected gate with its
 * false default.
 */
package app.conditions

import android.content.Context

internal class WebViewErrorFlag(private val checker : FeatureFlagGate) : EnabledCondition {
    override fun isEnabled(context: Context): Boolean =
        checker.isFeatureEnabled(context, "webview_error")
}
