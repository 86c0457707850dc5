/*
 * Presenter that binds a DefaultModal to a ContentView. The modal's content fills the asset, title
 * and description, and its two buttons are handed to the view together.
 */
package ui.dialog.presenter;

import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.draftandesui.model.Content;
import com.quanerex.android.draftandesui.model.DefaultModal;

import app.util.constants.Constants;
import ui.presenter.BasePresenter;
import views.ContentView;

public class GenericDialogPresenter extends BasePresenter<ContentView> {

    private final DefaultModal modal;
    private final float scale;

    public GenericDialogPresenter(final DefaultModal modal, final float scale) {
        this.modal = modal;
        this.scale = scale;
    }

    /**
     * A null modal binds nothing. A modal without content still gets its buttons, and the content
     * subtitle is shown through showDescription.
     */
    public void bindDialog() {
        if (this.modal != null) {

            if (this.modal.getContent() != null) {
                Content content = this.modal.getContent();

                // The asset requires a non-empty name and a scale strictly above DEFAULT_RATIO; an
                // equal scale hides it.
                if (content.asset != null && !TextUtils.isEmpty(content.asset.name) && scale > Constants.DEFAULT_RATIO) {
                    getView().showAsset(content.asset);
                }

                // An empty or null title is logged as a TrackableException and left unshown, while
                // description and buttons still bind.
                if (TextUtils.isEmpty(content.title)) {
                    CrashTracker.logException(new TrackableException("Creating generic dialog without title"));
                } else {
                    getView().showTitle(content.title);
                }

                if (!TextUtils.isEmpty(content.subtitle)) {
                    getView().showDescription(content.subtitle);
                }
            }

            // showButtons runs when at least one button exists, so either argument may be null;
            // for example, a modal with only a secondary button calls showButtons(null,
            // secondary).
            if (modal.getPrimaryButton() != null || modal.getSecondaryButton() != null) {
                getView().showButtons(modal.getPrimaryButton(), modal.getSecondaryButton());
            }
        }
    }

}
