/*
 * Receives native action requests and reports each one to the page tracker with the URL held by
 * the query-params provider, unless its name is in a fixed skip set.
 */
package app.tracking4

import app.webview.tracking.TrackingReporter
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import uri.params.UrlQueryParams

class TrackActionHandler(
    private val queryParamsProvider: UrlQueryParams,
    private val pageDrasaVelTracker: TrackingReporter
) : ActionExecutor {
    override suspend fun execute(action: NativeActionRequest) {
        // Matching uses exact string equality, so "track" returns without reporting, while "Track"
        // or any name missing from the set is reported.
        if (IGNORED_ACTIONS.contains(action.action)) return
        // The URL is read on every call, so it reflects the provider's state when the action runs,
        // not when the handler was built.
        pageDrasaVelTracker.trackCommand(queryParamsProvider.url, action.action)
    }

    private companion object {
        // Actions that are never reported to the page tracker.
        val IGNORED_ACTIONS = setOf(
            "track_firebase",
            "track",
            "track_drasavel",
            "track_analytics",
            "track_bug",
            "wkb_close",
            "wkb_dismiss_drag",
            "wkb_navigate",
            "wkb_navigate_inside",
            "wkb_resize",
            "can_open_deeplink",
            "get_group_store",
            "set_group_store",
            "disable_back_event_delegate",
            "enable_back_event_delegate",
            "topbar_disable",
            "topbar_enable",
            "bar_visibility",
            "setup_bar",
            "full_screen_mode",
            "subscribe_event",
            "unsubscribe_event",
            "refresh_mode",
            "show_error_screen",
            "show_error_snackbar",
            "attest_device",
            "context_info",
            "keyboard_open_at_start"
        )
    }
}
