/*
 * Supplies the page native actions that pages in the app can invoke, one object per action kind.
 * They cover the bar, clipboard, error screens, page events, geolocation, navigation, device
 * attestation, session info, attachments, refresh mode, tracking and user actions such as camera,
 * downloads and sharing. A caller gets the list from the shared instance. Each call to getActions
 * builds a new set of action objects, so nothing is shared between two lists.
 */
package actionregistry;

import com.quanerex.android.mivitra.core.action.JsAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarRightButtonIconAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.SetUpBarAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarColorAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarElevationAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarTitleAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarVisibilityAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.TopbarDisableAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.TopbarEnableAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.FullScreenModeAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.StatusBarColorAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.CleanClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.ReadClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.WriteClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.error.ShowErrorScreenAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.error.ShowErrorSnackbarAction;
import app.pageactions.DispatchEventAction;
import app.pageactions.SubscribeEventAction;
import app.pageactions.UnsubscribeEventAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.geolocation.GeolocationAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.BarContentColorAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.CanOpenDeeplinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.CloseAllAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.DisableBackEventDelegateAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.EnableBackEventDelegateAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.GetGroupStoreAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenExternalDeeplinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenForResultAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenInAppBrowserAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenLinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.PopAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.PopToHomeAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.PushAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.ReloadAction2;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.ScreensGroupAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.SetGroupStoreAction;
import app.navigation.actions.BackAction;
import app.navigation.actions.CloseAction;
import app.navigation.actions.OpenExternalUrlAction;
import app.navigation.actions.OpenInternalUrlAction;
import app.navigation.actions.OpenInternalDeeplinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.security.AttestDeviceAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.session.ContextInfoAction;
import webkit.pageactions.AttachmentAction;
import webkit.pageactions.RefreshModeAction;
import app.analytics.action.TrackAnalyticsHandler;
import com.quanerex.android.mivitra.pagenativeactions.actions.tracking.TrackBugAction;
import app.analytics.action.WebAppInfoAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.tracking.firebase.FirebaseTrackActionV2;
import app.ralvelio.TrackActionHandler;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.Base64ImageDownloadAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.CameraAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.DownloadFileAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.DownloadImageAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.KeyboardTypeAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.PickImageAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.ShareAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.ShareImageAction;

import java.util.List;

import kotlin.collections.CollectionsKt;

import zendara.ZendaRaComponent;

/**
 * Provides the set of page native actions for the current application
 */
public final class ActionRegistry {

    /**
     * Shared access point. The constructor is private, so this field holds the one instance the
     * class creates for itself.
     */
    public final static ActionRegistry instance = new ActionRegistry();

    /**
     * Builds the list anew on each call, so no action object is reused between calls. The element
     * type JsAction<? super ZendaRaComponent> lets an action declared for ZendaRaComponent or any
     * supertype of it sit in the same list. The list keeps the argument order of the listOf call.
     */
    public final List<JsAction<? super ZendaRaComponent>> getActions() {
        // The entries follow the import groups: bar, clipboard, error, page events, geolocation,
        // navigation, security, session, webkit, tracking and user actions. To add an action,
        // import its class and add a constructor call here. Its position in the list is the
        // position given in this call. Each action is built with its no-argument constructor, so
        // any action listed here needs one.
        return CollectionsKt.listOf(new BarColorAction(), new BarElevationAction(), new BarRightButtonIconAction(), new BarTitleAction(), new BarVisibilityAction(), new TopbarDisableAction(), new TopbarEnableAction(), new FullScreenModeAction(), new SetUpBarAction(), new StatusBarColorAction(), new CleanClipboardAction(), new ReadClipboardAction(), new WriteClipboardAction(), new ShowErrorScreenAction(), new ShowErrorSnackbarAction(), new DispatchEventAction(), new SubscribeEventAction(), new UnsubscribeEventAction(), new GeolocationAction(), new BarContentColorAction(), new CanOpenDeeplinkAction(), new CloseAllAction(), new DisableBackEventDelegateAction(), new EnableBackEventDelegateAction(), new GetGroupStoreAction(), new OpenExternalDeeplinkAction(), new OpenForResultAction(), new OpenInAppBrowserAction(), new OpenLinkAction(), new PopAction(), new PopToHomeAction(), new PushAction(), new ReloadAction2(), new ScreensGroupAction(), new SetGroupStoreAction(), new BackAction(), new CloseAction(), new OpenExternalUrlAction(), new OpenInternalUrlAction(), new OpenInternalDeeplinkAction(), new AttestDeviceAction(), new ContextInfoAction(), new AttachmentAction(), new RefreshModeAction(), new TrackAnalyticsHandler(), new TrackBugAction(), new WebAppInfoAction(), new FirebaseTrackActionV2(), new TrackActionHandler(), new Base64ImageDownloadAction(), new CameraAction(), new DownloadFileAction(), new DownloadImageAction(), new KeyboardTypeAction(), new PickImageAction(), new ShareAction(), new ShareImageAction());
    }

    /**
     * Private so that outside code uses the shared instance.
     */
    private ActionRegistry() {
    }
}
