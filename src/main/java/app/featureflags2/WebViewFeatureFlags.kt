package app.featureflags2

import android.content.Context

/**
 * Maps each PermissionChecker query to one remote flag key. The key strings tie these methods to
 * the remote configuration, so editing a string changes which flag is read.
 */
class WebViewFeatureFlags(
    private val checker: FeatureFlagGate
) : PermissionChecker {

    override fun isCameraEnabled(context: Context) =
        checker.isEnabled(context, "webkit2_internal_deeplinks_enabled")

    override fun isMicrophoneEnabled(context: Context) =
        checker.isEnabled(context, "is_refresh_mode_enabled")

    override fun isAudioEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_new_init_enabled")

    override fun isLocationEnabled(context: Context) =
        checker.isEnabled(context, "is_webkit_version_2_default")

    override fun isContactsEnabled(context: Context) =
        checker.isEnabled(context, "is_webkit_version_2_enabled")

    override fun isCalendarEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_performance_enabled")

    override fun isStorageEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_gobernance_enabled")

    override fun isBluetoothEnabled(context: Context) =
        checker.isEnabled(context, "webview_loading_url_handling_android_v2")

    override fun isSmsEnabled(context: Context) =
        checker.isEnabled(context, "is_internal_deeplinks_enabled")

    /**
     * This method and isNotificationsEnabled default to true. Every other method here defaults to
     * false.
     */
    override fun isPhoneEnabled(context: Context) =
        checker.isEnabled(context, "is_deeplink_alias_landing_enabled", true)

    override fun isNotificationsEnabled(context: Context) =
        checker.isEnabled(context, "is_webview_landing_injection_enabled", true)

    override fun isActivityEnabled(context: Context) =
        checker.isEnabled(context, "is_finish_webkit1_enabled")

    companion object
}
