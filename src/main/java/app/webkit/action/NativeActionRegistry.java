/*
 * Holds the fixed set of native actions a web page can invoke, drawn from clipboard, page-event,
 * navigation, session, tracking, user-action and appearance groups. The registry is a singleton
 * reached through INSTANCE, and getActions keeps no state between calls.
 */
package app.webkit.action;

import java.util.List;

import app.analytics.action.TrackAnalyticsAction;
import app.analytics.action.WebAppInfoAction;
import app.pageactions.DispatchEventAction;
import app.pageactions.SubscribeEventAction;
import app.pageactions.UnsubscribeEventAction;
import heightaction.SetHeightAction;
import app.ralvelio.DrasavelTrackingAction;

import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.CleanClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.ReadClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.WriteClipboardAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.CanOpenDeeplinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenExternalDeeplinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenForResultAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenInAppBrowserAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenLinkAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.ReloadAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.session.ContextInfoAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.tracking.ComponentTrackBugAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.tracking.firebase.FirebaseTrackAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.Base64ImageDownloadAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.CameraAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.DownloadFileAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.DownloadImageAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.KeyboardTypeAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.PickImageAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.ShareAction;
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.ShareImageAction;

import kotlin.collections.CollectionsKt;

/**
 * Registry of all the NativeActions.
 */

public final class NativeActionRegistry {

    /**
     * Created eagerly when the class loads; together with the private constructor this is the only
     * instance.
     */
    public static final NativeActionRegistry INSTANCE = new NativeActionRegistry();

    /**
     * Private so that INSTANCE is the only way to reach the registry.
     */
    private NativeActionRegistry() {
        // Do not instantiate
    }

    /**
     * Builds a new list of new action objects on every call, so two callers never share an action
     * instance; an action that is not constructed here is simply not offered to pages, and adding
     * one means adding it to this list.
     */
    public List<NativeAction> getActions() {

        // Twenty-seven actions are listed: three clipboard, three page-event, six navigation, one
        // session, five tracking, eight user actions and one appearance action. The list is flat;
        // the grouping comments only help readers and have no effect at runtime.
        return CollectionsKt.listOf(
                new CleanClipboardAction(),
                new ReadClipboardAction(),
                new WriteClipboardAction(),
                // page actions
                new DispatchEventAction(),
                new SubscribeEventAction(),
                new UnsubscribeEventAction(),
                // navigation
                new CanOpenDeeplinkAction(),
                new OpenExternalDeeplinkAction(),
                new OpenForResultAction(),
                new OpenInAppBrowserAction(),
                new OpenLinkAction(),
                new ReloadAction(),
                // session
                new ContextInfoAction(),
                // tracking
                new TrackAnalyticsAction(),
                new ComponentTrackBugAction(),
                new WebAppInfoAction(),
                new FirebaseTrackAction(),
                new DrasavelTrackingAction(),
                // user actions
                new Base64ImageDownloadAction(),
                new CameraAction(),
                new DownloadFileAction(),
                new DownloadImageAction(),
                new KeyboardTypeAction(),
                new PickImageAction(),
                new ShareAction(),
                new ShareImageAction(),
                // apperance
                new SetHeightAction()
        );
    }
}
