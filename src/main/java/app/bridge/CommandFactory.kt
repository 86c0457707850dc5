/*
 * Maps a bridge method name to a handler class and builds a new handler for each call by
 * reflection. Names missing from the table fall back to an UnknownMethodCommand that carries the
 * name, so create never returns null. The table is fixed when the object is loaded, so supporting
 * another method means adding an entry here with a class that extends BridgeCommandHandler.
 */
package app.bridge

import app.bridge.handlers.AnalyticsHandler
import app.bridge.handlers.BridgeHandler
import app.bridge.handlers.BridgeCommandHandler
import app.bridge.handlers.ColorHandler
import app.bridge.handlers.DeeplinkCommand
import app.bridge.handlers.DeeplinkHandler
import app.bridge.handlers.DeviceInfoCommand
import app.bridge.handlers.ImagePickerHandler
import app.bridge.handlers.MeliDeeplinkCommand
import app.bridge.handlers.NavIconHandler
import app.bridge.handlers.NavigationButtonHandler
import app.bridge.handlers.NavigationHistoryCommand
import app.bridge.handlers.OpenTabCommand
import app.bridge.handlers.OpenUrlCommand
import app.bridge.handlers.PublishCommand
import app.bridge.handlers.RefreshModeHandler
import app.bridge.handlers.RequestCommand
import app.bridge.handlers.RequestHandler
import app.bridge.handlers.ResultHandler
import app.bridge.handlers.ScreenHandler
import app.bridge.handlers.ShareHandler
import app.bridge.handlers.SubscribeHandler
import app.bridge.handlers.TitleHandler
import app.bridge.handlers.TrackingCommand
import app.bridge.handlers.UnknownMethodCommand
import app.bridge.handlers.UnsubscribeHandler
import app.bridge.handlers.ValueLookupHandler
import app.bridge.handlers.WebAppInfoHandler
import app.bridge.handlers.AuthUrlCommand
import com.quanerex.android.mivitra.webkitcomponent.strategy.ErrorTrackerStrategy
import com.quanerex.android.mivitra.webkitcomponent.strategy.firebasetracker.FirebaseTrackerStrategy

object CommandFactory {
    private var enabled = true

    /**
     * Keys are matched exactly against the incoming method name. Each class needs an accessible
     * no-argument constructor because create instantiates it reflectively. The map type also
     * requires every value, including the two strategy classes, to be a BridgeCommandHandler
     * subtype.
     */
    private val commandClasses: Map<String, Class<out BridgeCommandHandler>> =
        mapOf(
            "context_info" to DeviceInfoCommand::class.java,
            "open_internal_deeplink" to MeliDeeplinkCommand::class.java,
            "open_external_deeplink" to DeeplinkCommand::class.java,
            "can_open_deeplink" to DeeplinkHandler::class.java,
            "open_internal_url" to OpenTabCommand::class.java,
            "set_title" to TitleHandler::class.java,
            "open_external_url" to OpenUrlCommand::class.java,
            "track_analytics" to AnalyticsHandler::class.java,
            "history" to NavigationHistoryCommand::class.java,
            "track_drasavel" to TrackingCommand::class.java,
            "track_firebase" to FirebaseTrackerStrategy::class.java,
            "track" to ErrorTrackerStrategy::class.java,
            "back" to ScreenHandler::class.java,
            "subscribe_event" to SubscribeHandler::class.java,
            "unsubscribe_event" to UnsubscribeHandler::class.java,
            "dispatch_event" to PublishCommand::class.java,
            "bar_color" to ColorHandler::class.java,
            "close" to ResultHandler::class.java,
            "back_style" to NavIconHandler::class.java,
            "back_action" to NavigationButtonHandler::class.java,
            "open_url" to AuthUrlCommand::class.java,
            "share_image" to RequestHandler::class.java,
            "download_image" to RequestCommand::class.java,
            "pick_image" to ImagePickerHandler::class.java,
            "share_sheet" to ShareHandler::class.java,
            "web_app_info" to WebAppInfoHandler::class.java,
            "refresh_action" to RefreshModeHandler::class.java,
            "attest_device" to ValueLookupHandler::class.java,
        )

    @JvmStatic
    fun create(method: String): BridgeCommandHandler {
        // A new handler is built on every call, so no handler instance is reused between calls.
        // Class.newInstance throws if the constructor is missing or inaccessible, and it passes on
        // whatever the constructor throws. For example, "set_title" yields a new TitleHandler,
        // while "foo" yields UnknownMethodCommand("foo").
        return commandClasses[method]?.newInstance()
            ?: UnknownMethodCommand(
                method,
            )
    }
}
