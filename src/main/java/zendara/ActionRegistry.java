/*
 * Builds the full set of action objects handed to web views. Each private method returns a fixed,
 * read-only group made by Kotlin's listOf, and getActions joins the eleven groups in a fixed order
 * into one flat list of 56 entries. The only instance is the static singleton, and it keeps no
 * fields. So every getActions call creates new action objects rather than reusing earlier ones.
 * The groups declare different element types, which lets the compiler check, for example, that
 * every bar action is a PageAction, but the joined result is typed as Object.
 */
package zendara;

import app.analytics.action.TrackAnalyticsHandler;
import app.navigation.actions.BackAction;
import app.navigation.actions.CloseAction;
import app.navigation.actions.OpenExternalUrlAction;
import app.navigation.actions.OpenInternalDeeplinkAction;
import app.navigation.actions.OpenInternalUrlAction;
import app.pageactions.DispatchEventAction;
import app.pageactions.SubscribeEventAction;
import app.pageactions.UnsubscribeEventAction;
import app.shareaction.ShareSheetAction;
import app.webkit.action.NativeAction;
import app.ralvelio.TrackActionHandler;
import webkit.pageactions.AttachmentAction;
import webkit.pageactions.RefreshModeAction;

import com.quanerex.android.mivitra.core.action.JsAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarColorAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarElevationAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarRightButtonIconAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.BarTitleAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.FullScreenModeAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.SetUpBarAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.StatusBarColorAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.TopbarDisableAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.TopbarEnableAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.CleanClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.ReadClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.WriteClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.error.ShowErrorScreenAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.error.ShowErrorSnackbarAction;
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
import com.quanerex.android.mivitra.pagenativeactions.actions.security.AttestDeviceAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.session.ContextInfoAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.tracking.TrackBugAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.tracking.firebase.FirebaseTrackActionV2;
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

/**
 * Register actions to be used in the web views
 */
public final class ActionRegistry {
    /**
     * Created eagerly when the class is initialized. Since the class has no fields, sharing it
     * across threads shares no state of its own.
     */
    public final static ActionRegistry instance = new ActionRegistry();

    /**
     * Private, so the static instance is the only one.
     */
    private ActionRegistry() {
    }

    /**
     * Three event actions typed as NativeAction rather than PageAction, so this group compiles
     * only while each entry is a NativeAction.
     */
    private List<NativeAction> hostActions() {
        return CollectionsKt.listOf(
                new DispatchEventAction(),
                new SubscribeEventAction(),
                new UnsubscribeEventAction()
        );
    }

    /**
     * Typed JsAction<? super ZendaRaComponent>, so this group can mix actions bound to
     * ZendaRaComponent itself with actions bound to a supertype of it. It holds eight entries.
     */
    private List<JsAction<? super ZendaRaComponent>> mediaActions() {
        return CollectionsKt.listOf(
                new DownloadImageAction(),
                new PickImageAction(),
                new ShareAction(),
                new ShareImageAction(),
                new ShareSheetAction(),
                new Base64ImageDownloadAction(),
                new DownloadFileAction(),
                new CameraAction()
        );
    }

    /**
     * Two entries. The PageAction element type means both classes must implement PageAction, which
     * fixes their component type to ZendaRaComponent.
     */
    private List<PageAction> miscActions() {
        return CollectionsKt.listOf(
                new RefreshModeAction(),
                new AttachmentAction()
        );
    }

    /**
     * The error-screen and snackbar actions, two entries that must both be PageActions.
     */
    private List<PageAction> errorActions() {
        return CollectionsKt.listOf(
                new ShowErrorScreenAction(),
                new ShowErrorSnackbarAction()
        );
    }

    /**
     * Two device entries, device attestation and geolocation, both held as PageActions.
     */
    private List<PageAction> deviceActions() {
        return CollectionsKt.listOf(
                new AttestDeviceAction(),
                new GeolocationAction()
        );
    }

    /**
     * A single ContextInfoAction. The list is typed by the concrete class, which still fits the
     * List<?> slot used in getActions.
     */
    private List<ContextInfoAction> sessionActions() {
        return CollectionsKt.listOf(new ContextInfoAction());
    }

    /**
     * Ten entries for the top bar, the status bar and full-screen mode, and each one must
     * implement PageAction.
     */
    private List<PageAction> barActions() {
        return CollectionsKt.listOf(
                new BarColorAction(),
                new BarElevationAction(),
                new BarRightButtonIconAction(),
                new BarTitleAction(),
                new TopbarDisableAction(),
                new TopbarEnableAction(),
                new FullScreenModeAction(),
                new SetUpBarAction(),
                new StatusBarColorAction(),
                new BarContentColorAction()
        );
    }

    /**
     * The list is typed as JsAction<? super ZendaRaComponent>, which holds PageAction and NativeAction.
     */
    private List<JsAction<? super ZendaRaComponent>> navigationActions() {
        // Twenty entries, the largest group. Because it comes first in getActions, these fill
        // positions 0 to 19 of the flattened list.
        return CollectionsKt.listOf(
                new CanOpenDeeplinkAction(),
                new CloseAllAction(),
                new GetGroupStoreAction(),
                new OpenExternalDeeplinkAction(),
                new OpenForResultAction(),
                new OpenInAppBrowserAction(),
                new OpenLinkAction(),
                new PopAction(),
                new PushAction(),
                new ReloadAction2(),
                new SetGroupStoreAction(),
                new ScreensGroupAction(),
                new EnableBackEventDelegateAction(),
                new DisableBackEventDelegateAction(),
                new CloseAction(),
                new OpenExternalUrlAction(),
                new OpenInternalUrlAction(),
                new OpenInternalDeeplinkAction(),
                new BackAction(),
                new PopToHomeAction()
        );
    }

    /**
     * Typed List<Object>, so the compiler checks nothing about these three clipboard classes
     * beyond their being objects.
     */
    private List<Object> clipboardActions() {
        return CollectionsKt.listOf(
                new ReadClipboardAction(),
                new WriteClipboardAction(),
                new CleanClipboardAction()
        );
    }

    /**
     * Four tracking handlers. This list type compiles only while all four implement PageAction.
     */
    private List<PageAction> trackingActions() {
        return CollectionsKt.listOf(
                new TrackAnalyticsHandler(),
                new TrackBugAction(),
                new TrackActionHandler(),
                new FirebaseTrackActionV2()
        );
    }

    /**
     * One entry. Like the session group, it is typed by its concrete class.
     */
    private List<KeyboardTypeAction> userActions() {
        return CollectionsKt.listOf(new KeyboardTypeAction());
    }

    /**
     * Collect all actions from within this class.
     *
     * @return flattened lists of all available actions.
     */
    public List<Object> getActions() {
        // The order here sets the order of the result, with navigation entries first and clipboard
        // entries last. Each helper call builds its instances anew, so no action object is shared
        // between two getActions calls.
        List<List<?>> actionsLists = CollectionsKt.listOf(
                navigationActions(),
                barActions(),
                hostActions(),
                sessionActions(),
                miscActions(),
                trackingActions(),
                mediaActions(),
                deviceActions(),
                errorActions(),
                userActions(),
                clipboardActions()
        );
        // flatten copies the entries of each group, in order, into one new list. With the current
        // groups that gives 20+10+3+1+2+4+8+2+2+1+3 = 56 actions. The element type is inferred as
        // Object because the groups are held as List<?>.
        return CollectionsKt.flatten(actionsLists);
    }
}
