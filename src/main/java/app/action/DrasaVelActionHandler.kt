/*
 * Filters native action requests before they reach a bridge command sender. Any action whose name
 * is in a fixed set is dropped, and every other action name is forwarded as a command. Only the
 * action name is passed on, not the rest of the request.
 */
package app.action

import app.webkit.bridge.BridgeCommandSender
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.NativeActionRequest

class DrasaVelActionHandler(
    private val componentDrasaVelTracker: BridgeCommandSender,
) : ActionExecutor {
    private companion object {
        /**
         * Matching is exact and case-sensitive, so "Track" or "track " is not found here and is
         * forwarded.
         */
        @Deprecated("This method should not be used")
        private val NON_TRACKING_METHODS =
            setOf(
                // Tracking methods
                "track_drasavel",
                "track_analytics",
                "track_bug",
                "track_firebase",
                "track",
                // Navigation methods
                "wkb_close",
                "wkb_dismiss_drag",
                "wkb_navigate",
                "wkb_navigate_inside",
                "wkb_resize",
                "can_open_deeplink",
                // Various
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
                "keyboard_open_at_start",
            )
    }

    override suspend fun execute(actionRequest: NativeActionRequest) {
        // An early return means no command is sent at all: "wkb_close" stops here, while
        // "open_url" reaches the sender.
        if (actionRequest.action in NON_TRACKING_METHODS) return
        componentDrasaVelTracker.sendCommand(actionRequest.action)
    }
}
