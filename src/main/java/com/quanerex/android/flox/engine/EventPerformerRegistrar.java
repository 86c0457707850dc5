/*
 * Fills a Flox.FloxBuilder with the built-in event types. Each of its 32 registerPerformer calls
 * ties an event type string to the performer class that handles it and to the data class its
 * payload is read into. Performers come both from the engine's own performers package and from
 * several packages outside the engine, and this class gathers them in one place. The static method
 * keeps no state, and everything it does is written into the builder passed in.
 */
package com.quanerex.android.flox.engine;

import com.quanerex.android.flox.engine.event_data_models.AppendEventData;
import com.quanerex.android.flox.engine.event_data_models.DismissBottomSheetEventData;
import com.quanerex.android.flox.engine.event_data_models.NotificationEventData;
import com.quanerex.android.flox.engine.event_data_models.PostNotificationEventData;
import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderData;
import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderWebviewData;
import com.quanerex.android.flox.engine.event_data_models.RegisterAndShowBottomSheetEventData;
import com.quanerex.android.flox.engine.event_data_models.RegisterAndShowModalData;
import com.quanerex.android.flox.engine.event_data_models.RegisterBricksEventData;
import com.quanerex.android.flox.engine.event_data_models.ReloadEventData;
import com.quanerex.android.flox.engine.event_data_models.RenderEventData;
import com.quanerex.android.flox.engine.event_data_models.ShowBottomSheetEventData;
import com.quanerex.android.flox.engine.event_data_models.ShowModalEventData;
import com.quanerex.android.flox.engine.event_data_models.ShowSnackBarEventData;
import com.quanerex.android.flox.engine.event_data_models.SubscribeNotificationEventData;
import com.quanerex.android.flox.engine.event_data_models.UpdateBricksEventData;
import com.quanerex.android.flox.engine.event_data_models.UpdateStorageEventData;
import com.quanerex.android.flox.engine.event_data_models.deeplink.DeeplinkEventData;
import com.quanerex.android.flox.engine.event_data_models.overlay.OverlayEventData;
import com.quanerex.android.flox.engine.event_data_models.render.DismissModalEventData;
import com.quanerex.android.flox.engine.event_data_models.request.ExecuteEventsData;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;
import com.quanerex.android.flox.engine.event_data_models.search.ShowSearchData;
import com.quanerex.android.flox.engine.flox_models.webview.WebviewMethod;
import com.quanerex.android.flox.engine.performers.RegisterBricksEventPerformer;
import com.quanerex.android.flox.engine.performers.NoOpPerformer;
import com.quanerex.android.flox.engine.performers.ShowSnackBarPerformer;
import com.quanerex.android.flox.engine.performers.SubscribeNotificationPerformer;
import com.quanerex.android.flox.engine.performers.NotificationPerformer;
import com.quanerex.android.flox.engine.performers.UpdateBricksPerformer;
import com.quanerex.android.flox.engine.performers.WebviewMethodPerformer;
import com.quanerex.android.flox.engine.performers.UpdateStoragePerformer;
import com.quanerex.android.flox.engine.performers.RegisterAndShowBottomSheetPerformer;
import com.quanerex.android.flox.engine.performers.RegisterAndShowModalPerformer;
import com.quanerex.android.flox.engine.performers.ReloadPerformer;
import com.quanerex.android.flox.engine.performers.RenderPerformer;
import com.quanerex.android.flox.engine.performers.ShowBottomSheetPerformer;
import com.quanerex.android.flox.engine.performers.ShowModalPerformer;
import com.quanerex.android.flox.engine.performers.PresentPerformer;
import com.quanerex.android.flox.engine.performers.RegisterAndRenderPerformer;
import com.quanerex.android.flox.engine.performers.RegisterAndPresentPerformer;
import com.quanerex.android.flox.engine.performers.HideSnackbarPerformer;
import com.quanerex.android.flox.engine.performers.AppendEventPerformer;
import com.quanerex.android.flox.engine.performers.PostNotificationPerformer;
import com.quanerex.android.flox.engine.performers.InitTagPerformer;
import com.quanerex.android.flox.engine.performers.DismissBottomSheetPerformer;
import com.quanerex.android.flox.engine.performers.WebviewRenderPerformer;
import com.quanerex.android.flox.engine.performers.BackPressPerformer;

import flox.deeplink.FloxDeeplinkPerformer;
import mimemex.ExecuteEventsPerformer;
import floxexecuteeventssync.ExecuteEventsSyncPerformer;
import app.fenrerio.actions.DismissModalPerformer;
import app.overlay.OverlayAttachPerformer;
import app.overlay.OverlayHidePerformer;
import flox.request.FloxRequestPerformer;
import floxsearch.ShowSearchEventPerformer;

final class EventPerformerRegistrar {

    static void registerEventPerformers(final Flox.FloxBuilder floxBuilder) {
        // render and present share RenderEventData, so one payload shape serves both keys and only
        // the performer class differs.
        floxBuilder.registerPerformer("render", RenderPerformer.class, RenderEventData.class);
        floxBuilder.registerPerformer("present", PresentPerformer.class, RenderEventData.class);
        // register_and_render and register_and_present likewise share RegisterAndRenderData,
        // pairing with the two lines above.
        floxBuilder.registerPerformer("register_and_render", RegisterAndRenderPerformer.class, RegisterAndRenderData.class);
        floxBuilder.registerPerformer("register_and_present", RegisterAndPresentPerformer.class, RegisterAndRenderData.class);
        floxBuilder.registerPerformer("register_and_show_modal", RegisterAndShowModalPerformer.class, RegisterAndShowModalData.class);
        // request is handled by a performer imported from outside the engine package. The same
        // holds for execute_events, execute_events_sync, deeplink, dismiss_modal, show_overlay,
        // hide_overlay and show_search.
        floxBuilder.registerPerformer("request", FloxRequestPerformer.class, RequestEventData.class);
        // execute_events and execute_events_sync read the same ExecuteEventsData, so the choice
        // between ExecuteEventsPerformer and ExecuteEventsSyncPerformer rests on the event type
        // string alone.
        floxBuilder.registerPerformer("execute_events", ExecuteEventsPerformer.class, ExecuteEventsData.class);
        floxBuilder.registerPerformer("execute_events_sync", ExecuteEventsSyncPerformer.class, ExecuteEventsData.class);
        // tracking is registered with NoOpPerformer and Object.class as its data type, so the key
        // has a handler but no payload model.
        floxBuilder.registerPerformer("tracking", NoOpPerformer.class, Object.class);
        // register_bricks and update_bricks further down each read their own data class,
        // RegisterBricksEventData and UpdateBricksEventData.
        floxBuilder.registerPerformer("register_bricks", RegisterBricksEventPerformer.class, RegisterBricksEventData.class);
        floxBuilder.registerPerformer("show_snackbar", ShowSnackBarPerformer.class, ShowSnackBarEventData.class);
        // hide_snackbar takes Object.class as its data type, while show_snackbar above reads
        // ShowSnackBarEventData.
        floxBuilder.registerPerformer("hide_snackbar", HideSnackbarPerformer.class, Object.class);
        // show_overlay and hide_overlay both read OverlayEventData, so the same payload shape
        // reaches the attach performer and the hide performer.
        floxBuilder.registerPerformer("show_overlay", OverlayAttachPerformer.class, OverlayEventData.class);
        floxBuilder.registerPerformer("hide_overlay", OverlayHidePerformer.class, OverlayEventData.class);
        floxBuilder.registerPerformer("update_bricks", UpdateBricksPerformer.class, UpdateBricksEventData.class);
        floxBuilder.registerPerformer("append", AppendEventPerformer.class, AppendEventData.class);
        floxBuilder.registerPerformer("deeplink", FloxDeeplinkPerformer.class, DeeplinkEventData.class);
        floxBuilder.registerPerformer("dismiss_modal", DismissModalPerformer.class, DismissModalEventData.class);
        floxBuilder.registerPerformer("reload", ReloadPerformer.class, ReloadEventData.class);
        // subscribe, unsubscribe and post each have their own performer and data class;
        // unsubscribe_notification is handled by NotificationPerformer with NotificationEventData.
        floxBuilder.registerPerformer("subscribe_notification", SubscribeNotificationPerformer.class, SubscribeNotificationEventData.class);
        floxBuilder.registerPerformer("unsubscribe_notification", NotificationPerformer.class, NotificationEventData.class);
        floxBuilder.registerPerformer("post_notification", PostNotificationPerformer.class, PostNotificationEventData.class);
        floxBuilder.registerPerformer("show_modal", ShowModalPerformer.class, ShowModalEventData.class);
        floxBuilder.registerPerformer("show_search", ShowSearchEventPerformer.class, ShowSearchData.class);
        floxBuilder.registerPerformer("update_storage", UpdateStoragePerformer.class, UpdateStorageEventData.class);
        // The exit key here and the back key at the end both take Object.class as their data type,
        // so neither has a payload model of its own.
        floxBuilder.registerPerformer("exit", InitTagPerformer.class, Object.class);
        // The three bottom sheet keys use separate performer and data classes for
        // register-and-show, show and dismiss.
        floxBuilder.registerPerformer("register_and_show_bottom_sheet", RegisterAndShowBottomSheetPerformer.class, RegisterAndShowBottomSheetEventData.class);
        floxBuilder.registerPerformer("show_bottom_sheet", ShowBottomSheetPerformer.class, ShowBottomSheetEventData.class);
        floxBuilder.registerPerformer("dismiss_bottom_sheet", DismissBottomSheetPerformer.class, DismissBottomSheetEventData.class);
        // execute_webview_method takes WebviewMethod from the flox_models webview package as its
        // data type, not a class from event_data_models like the rest of the list.
        floxBuilder.registerPerformer("execute_webview_method", WebviewMethodPerformer.class, WebviewMethod.class);
        // register_and_render_webview reads RegisterAndRenderWebviewData, a model separate from
        // the RegisterAndRenderData used by register_and_render.
        floxBuilder.registerPerformer("register_and_render_webview", WebviewRenderPerformer.class, RegisterAndRenderWebviewData.class);
        floxBuilder.registerPerformer("back", BackPressPerformer.class, Object.class);
    }
}
