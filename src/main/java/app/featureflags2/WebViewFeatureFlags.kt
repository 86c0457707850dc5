package app.featureflags2

import android.content.Context

/**
 * Maps each WebViewFeatureChecker query to one remote flag key. The key strings tie these methods to
 * the remote configuration, so editing a string changes which flag is read.
 */
class WebViewFeatureFlags(
    private val checker: FeatureFlagGate
) : WebViewFeatureChecker {

    override fun isWebkit2InternalDeeplinksEnabled(context: Context) =
        checker.isEnabled(context, "webkit2_internal_deeplinks_enabled")

    override fun isRefreshModeEnabled(context: Context) =
        checker.isEnabled(context, "is_refresh_mode_enabled")

    override fun isWebViewNewInitEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_new_init_enabled")

    override fun isWebkitVersion2Default(context: Context) =
        checker.isEnabled(context, "is_webkit_version_2_default")

    override fun isWebkitVersion2Enabled(context: Context) =
        checker.isEnabled(context, "is_webkit_version_2_enabled")

    override fun isWebViewPerformanceEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_performance_enabled")

    override fun isWebViewGovernanceEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_gobernance_enabled")

    override fun isLoadingUrlHandlingV2Enabled(context: Context) =
        checker.isEnabled(context, "webview_loading_url_handling_android_v2")

    override fun isInternalDeeplinksEnabled(context: Context) =
        checker.isEnabled(context, "is_internal_deeplinks_enabled")

    /**
     * This method and isLandingInjectionEnabled default to true. Every other method here defaults to
     * false.
     */
    override fun isDeeplinkAliasLandingEnabled(context: Context) =
        checker.isEnabled(context, "is_deeplink_alias_landing_enabled", true)

    override fun isLandingInjectionEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_landing_injection_enabled", true)

    override fun isFinishWebkit1Enabled(context: Context) =
        checker.isEnabled(context, "is_finish_webkit1_enabled")

    companion object
}
