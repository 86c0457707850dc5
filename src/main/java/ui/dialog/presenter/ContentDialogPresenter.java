/*
 * Presenter that fills a SliderItemView from one Content when bindContent is called. It shows the
 * asset, title and subtitle, each only when present, and reports a missing title to CrashTracker.
 */
package ui.dialog.presenter;

import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.draftandesui.model.Content;

import app.util.constants.Constants;
import ui.presenter.BasePresenter;
import views.SliderItemView;

public class ContentDialogPresenter extends BasePresenter<SliderItemView> {

    private final Content content;
    private final float scale;

    public ContentDialogPresenter(final Content content, final float scale) {
        this.content = content;
        this.scale = scale;
    }

    /**
     * A null content binds nothing. The asset shows only when it has a non-empty name and scale is
     * strictly above Constants.DEFAULT_RATIO, so a scale equal to that ratio hides it.
     */
    public void bindContent() {
        if (this.content != null) {
            if (content.asset != null && !TextUtils.isEmpty(content.asset.name) && scale > Constants.DEFAULT_RATIO) {
                getView().showAsset(content.asset);
            }

            // A missing title is reported but not fatal: the title is skipped, and the subtitle is
            // still bound.
            if (TextUtils.isEmpty(content.title)) {
                CrashTracker.logException(new TrackableException("Creating generic dialog without title"));
            } else {
                getView().showTitle(content.title);
            }

            if (!TextUtils.isEmpty(content.subtitle)) {
                getView().showSubtitle(content.subtitle);
            }
        }
    }
}
