/*
 * Renders a single slider page: the title, subtitle and an asset whose loading shimmer stops once
 * the asset has loaded or failed. newInstance stores the content, callback, page position, layout
 * and a renderer resolved from the asset style. The presenter is built from the content and screen
 * density, and onViewCreated asks it to bind the content. Link taps in the title and the page
 * becoming visible are reported to the shared callback.
 */
package com.quanerex.android.draftandesui.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import views.SliderItemView;

import app.resources6.DialogIds;

import com.quanerex.android.draftandesui.callbacks.SliderContentCallback;
import com.quanerex.android.draftandesui.core.mvp.BaseMvpFragment;
import com.quanerex.android.draftandesui.model.Asset;
import com.quanerex.android.draftandesui.model.AssetLayoutStyle;
import com.quanerex.android.draftandesui.model.Content;
import com.quanerex.android.ui.font.Font;
import com.quanerex.android.uicomponents.shimmer.ShimmerFrameLayout;

import font.typeface.TypefaceUtils;

import app.ui2.HtmlTextHelper;
import app.ui2.ResourceCallback;
import app.ui2.ViewInflater;

import app.asset.AssetRenderer;
import app.asset.AssetRendererFactory;

import text.StringUtils;

import ui.dialog.presenter.ContentDialogPresenter;

@Deprecated
public class SliderItemFragment extends BaseMvpFragment<SliderItemView, ContentDialogPresenter> implements SliderItemView, ResourceCallback {

    private ContentDialogPresenter presenter;
    private Content content;
    private SliderContentCallback callback;
    private int position;
    private AssetRenderer assetStyle;
    private int layoutId;

    /**
     * Ignores empty URLs and calls made while no callback is set.
     */
    private void notifyLinkClicked(final String url) {
        if (callback != null && StringUtils.isNotEmpty(url)) {
            callback.onLinkClicked(url);
        }
    }

    public static SliderItemFragment newInstance(final Content content,
                                                 final AssetLayoutStyle style,
                                                 final SliderContentCallback callback,
                                                 final int position,
                                                 final int layoutId) {
        // Values are assigned straight to fields, not passed as fragment arguments, so they live
        // only on this object.
        SliderItemFragment instance = new SliderItemFragment();
        instance.content = content;
        instance.callback = callback;
        instance.position = position;
        // The renderer is resolved once here and later supplies the view id used to find the
        // shimmer layout.
        instance.assetStyle = AssetRendererFactory.create(style);
        instance.layoutId = layoutId;
        return instance;
    }

    @Override
    public void onLoadFailed() {
        if (getView() != null) {
            stopShimmer(getShimmerLayout());
        }
    }

    @Override
    public void onLoaded() {
        if (getView() != null) {
            stopShimmer(getShimmerLayout());
        }
    }

    @Override
    protected ContentDialogPresenter createPresenter() {
        // Screen density is handed to the presenter together with the content.
        presenter = new ContentDialogPresenter(content, getResources().getDisplayMetrics().density);
        return presenter;
    }

    protected void stopShimmer(final ShimmerFrameLayout shimmerFrameLayout) {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
            // Turning off auto start keeps the shimmer from starting again on its own once it has
            // been stopped.
            shimmerFrameLayout.setAutoStart(false);
        }
    }

    @Override
    public void showAsset(final Asset asset) {
        if (getActivity() != null && getView() != null) {
            // Passes this fragment as the ResourceCallback, so the asset load result comes back
            // through onLoaded or onLoadFailed.
            ViewInflater.inflateInto(getActivity().getLayoutInflater(), getView(), asset, assetStyle, this);
        }
    }

    @Override
    public void showTitle(final String title) {
        if (getView() != null) {
            final TextView view = getView().findViewById(DialogIds.TITLE);
            view.setVisibility(View.VISIBLE);
            TypefaceUtils.applyFont(view, Font.REGULAR);
            // The title goes through the HTML helper so that links inside it call
            // notifyLinkClicked.
            HtmlTextHelper.setHtmlText(view, title, this::notifyLinkClicked);
        }
    }

    @Override
    public void showSubtitle(final String subtitle) {
        if (getView() != null) {
            final TextView view = getView().findViewById(DialogIds.SUBTITLE);
            view.setVisibility(View.VISIBLE);
            TypefaceUtils.applyFont(view, Font.SEMI_BOLD);
            // The subtitle is rendered as plain HTML, with no link handling.
            view.setText(Html.fromHtml(subtitle));
        }
    }

    private ShimmerFrameLayout getShimmerLayout() {
        // Requires a created view; both callers check getView() before calling this.
        return getView().findViewById(assetStyle.getViewId());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.bindContent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports this page's position to the callback only when the page becomes visible, not
        // when it is hidden.
        if (isVisibleToUser && callback != null) {
            callback.onPageSelected(position);
        }
    }

    @Override
    public SliderItemView getMvpView() {
        return this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the layout id given to newInstance, not a fixed layout.
        return inflater.inflate(layoutId, container, false);
    }
}
