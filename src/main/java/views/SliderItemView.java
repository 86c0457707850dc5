package views;

import com.quanerex.android.draftandesui.model.Asset;

import mvp.MvpView;

/**
 * One slider page that shows a content's asset, title and subtitle.
 */
public interface SliderItemView extends MvpView {
    void showAsset(Asset asset);

    void showTitle(String title);

    void showSubtitle(String subtitle);
}
