/*
 * Exposes named boolean feature flags backed by FeatureFlagChecker, each method reading one fixed
 * key. Methods that take a Context call isFeatureEnabled; the others call evaluateFlag. Both
 * receive the key plus a boolean, which is false for every flag except the new login handler,
 * where it is true.
 */
package app.uri

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

/**
 * Holds no state, so any instance behaves the same, and every call goes to the checker again.
 */
class FeatureFlags {

    @Suppress("UnusedPrivateMember")
    fun isAsyncWebkitViewEnabled(context: Context) = FeatureFlagChecker.isFeatureEnabled(
        context,
        "is_async_webkitview_enable",
        false
    )

    @Suppress("UnusedPrivateMember")
    fun isWebkitCrossAppLinksEnabled(context: Context) = FeatureFlagChecker.isFeatureEnabled(
        context,
        "is_webkit_cross_app_links_enable",
        false
    )

    @Suppress("UnusedPrivateMember")
    fun isWebkitNewLoginHandlerEnabled() = FeatureFlagChecker.evaluateFlag(
        IS_WEBKIT_NEW_LOGIN_HANDLER_ENABLED,
        true
    )

    @Suppress("UnusedPrivateMember")
    fun isWebkitEventTracingEnabled(context: Context) = FeatureFlagChecker.isFeatureEnabled(context, IS_WEBKIT_EVENT_TRACING_ENABLED, false)

    @Suppress("UnusedPrivateMember")
    fun isFragmentBackgroundEnabled(context: Context) = FeatureFlagChecker.isFeatureEnabled(
        context,
        IS_FRAGMENT_BACKGROUND_ENABLE,
        false
    )

    fun isHiddenStateOnPageLifecycleEnabled() =
        FeatureFlagChecker.evaluateFlag(IS_HIDDEN_STATE_ON_PAGE_LIFECYCLE_ENABLED, false)

    fun isWebkitComponentEnabled() = FeatureFlagChecker.evaluateFlag(IS_WEBKIT_COMPONENT_ENABLED, false)

    //region UX Analytics

    fun isErrorTrackOnWebkitEnabled() =
        FeatureFlagChecker.evaluateFlag(IS_ERROR_TRACK_ON_WEBKIT_ENABLED, false)

    fun isRenderedTrackOnWebkitEnabled() =
        FeatureFlagChecker.evaluateFlag(IS_RENDERED_TRACK_ON_WEBKIT_ENABLED, false)

    //endregion

    companion object {
        // These strings are the keys the checker looks up, so renaming one makes its method read a
        // different flag. The async view and cross-app link flags pass inline literals instead of
        // constants.
        private const val IS_WEBKIT_NEW_LOGIN_HANDLER_ENABLED = "is_webkit_new_login_handler_enabled"
        private const val IS_WEBKIT_EVENT_TRACING_ENABLED = "is_webkit_event_tracing_enabled"
        private const val IS_FRAGMENT_BACKGROUND_ENABLE = "is_fragment_background_enable"
        private const val IS_HIDDEN_STATE_ON_PAGE_LIFECYCLE_ENABLED =
            "is_hidden_state_on_page_lifecycle_enabled"
        private const val IS_WEBKIT_COMPONENT_ENABLED =
            "is_webkit_component_enabled"
        private const val IS_ERROR_TRACK_ON_WEBKIT_ENABLED =
            "is_error_track_on_webkit_enabled"
        private const val IS_RENDERED_TRACK_ON_WEBKIT_ENABLED =
            "is_rendered_track_on_webkit_enabled"
    }
}
