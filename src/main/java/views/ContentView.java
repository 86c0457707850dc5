package views;

import com.quanerex.android.draftandesui.model.Asset;
import com.quanerex.android.draftandesui.model.PrimaryButton;
import com.quanerex.android.draftandesui.model.SecondaryButton;

import mvp.MvpView;

/**
 * A modal page that shows a content's asset, title, description and buttons.
 */
public interface ContentView extends MvpView {
    void showAsset(Asset asset);

    void showTitle(String title);

    void showDescription(String description);

    void showButtons(PrimaryButton primaryButton, SecondaryButton secondaryButton);
}
