/*
 * Shows a modal as a dialog fragment that is also its own MVP content view. newInstance sets the
 * modal, both callbacks and an asset renderer. None of these are saved in the fragment's
 * arguments, so a fragment built any other way has them all null. createPresenter builds a
 * GenericDialogPresenter from the modal and screen density. onViewCreated then calls bindDialog,
 * and the ContentView methods here fill the title, description, asset and button views. Button
 * taps report to the content callback and close the dialog. The asset load result stops the
 * shimmer that the renderer's view id points to.
 */
package com.quanerex.android.draftandesui.ui.dialog_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quanerex.android.draftandesui.callbacks.AndesModalCallback;
import com.quanerex.android.draftandesui.callbacks.DefaultContentCallback;
import com.quanerex.android.draftandesui.core.mvp.BaseMvpDialogFragment;
import com.quanerex.android.draftandesui.core.widgets.ButtonsLayout;
import com.quanerex.android.draftandesui.model.Asset;
import com.quanerex.android.draftandesui.model.Button;
import com.quanerex.android.draftandesui.model.DefaultModal;
import com.quanerex.android.draftandesui.model.PrimaryButton;
import com.quanerex.android.draftandesui.model.SecondaryButton;
import com.quanerex.android.ui.font.Font;
import com.quanerex.android.uicomponents.shimmer.ShimmerFrameLayout;

import app.ui2.HtmlTextHelper;
import app.ui2.ResourceCallback;
import app.ui2.ViewInflater;

import ui.dialog.presenter.GenericDialogPresenter;

import app.asset.AssetRenderer;
import app.asset.AssetRendererFactory;

import app.resources6.DialogIds;
import app.resources6.DialogLayouts;

import text.StringUtils;

import font.typeface.TypefaceUtils;

import views.ContentView;

@Deprecated
public class DefaultDialogFragment extends BaseMvpDialogFragment<ContentView, GenericDialogPresenter> implements ContentView, ResourceCallback {

    /**
     * Modal data handed to the presenter in createPresenter; may be null, which newInstance
     * tolerates.
     */
    protected DefaultModal modal;

    /**
     * Callback used to pass the onClick action
     */
    protected AndesModalCallback modalCallback;

    /** Callback used to get the selected button **/
    protected DefaultContentCallback contentCallback;

    /**
     * Helper for layout inflation and configuration
     */
    private AssetRenderer layoutHelper;

    /**
     * Presenter instance
     */
    private GenericDialogPresenter presenter;

    /**
     * Get new instance of {@link #DefaultDialogFragment}
     *
     * @param modal modal parameters
     * @param modalCallback callback of class {@link com.quanerex.android.draftandesui.callbacks.AndesModalCallback} to pass onClick actions
     * @param contentCallback callback of class {@link DefaultContentCallback} to pass user interactions to the client
     * @return instance of the fragment
     */
    public static DefaultDialogFragment newInstance(final DefaultModal modal, final AndesModalCallback modalCallback, final DefaultContentCallback contentCallback) {
        DefaultDialogFragment fragment = new DefaultDialogFragment();
        fragment.modal = modal;
        fragment.modalCallback = modalCallback;
        fragment.contentCallback = contentCallback;
        // A null modal passes a null style to the factory instead of dereferencing the modal.
        fragment.layoutHelper = AssetRendererFactory.create(modal == null ? null : modal.getAssetLayoutStyle());
        return fragment;
    }

    @Override
    public void onLoadFailed() {
        // The load result can arrive when there is no view, and the shimmer lookup needs one.
        if (getView() != null) {
            stopShimmer(getShimmerView());
        }
    }

    @Override
    protected GenericDialogPresenter createPresenter() {
        // The presenter is also kept in a field because onViewCreated calls bindDialog on it, so
        // createPresenter must have run before onViewCreated.
        presenter = new GenericDialogPresenter(modal, getResources().getDisplayMetrics().density);
        return presenter;
    }

    @Override
    protected void onClick() {
        // The close action is reported only when a modal callback was supplied.
        if (modalCallback != null) {
            modalCallback.onClose();
        }
    }

    @Override
    public int getLayoutResId() {
        return DialogLayouts.default_dialog;
    }

    @Override
    public void onLoaded() {
        if (getView() != null) {
            stopShimmer(getShimmerView());
        }
    }

    @Override
    public void showAsset(Asset asset) {
        if (getActivity() != null && getView() != null) {
            // This fragment is passed as the resource callback, which is how the load outcome can
            // reach onLoaded or onLoadFailed.
            ViewInflater.inflateInto(getActivity().getLayoutInflater(), getView(), asset, layoutHelper, this);
        }
    }

    @Override
    public void showTitle(String title) {
        if (getView() != null) {
            TextView titleView = getView().findViewById(DialogIds.title);
            titleView.setVisibility(View.VISIBLE);
            TypefaceUtils.applyFont(titleView, Font.REGULAR);
            // The title is rendered as HTML with link taps routed to onLinkClicked; the
            // description below gets HTML formatting but no link handler.
            HtmlTextHelper.setHtmlText(titleView, title, this::onLinkClicked);
        }
    }

    @Override
    public void showDescription(String description) {
        if (getView() != null) {
            TextView descriptionView = getView().findViewById(DialogIds.description);
            descriptionView.setVisibility(View.VISIBLE);
            TypefaceUtils.applyFont(descriptionView, Font.SEMI_BOLD);
            descriptionView.setText(Html.fromHtml(description));
        }
    }

    @Override
    public void showButtons(PrimaryButton primaryButton, SecondaryButton secondaryButton) {
        if (getView() != null) {
            ButtonsLayout buttons = getView().findViewById(DialogIds.buttons);
            buttons.setVisibility(View.VISIBLE);
            // Each button gets its own handler, and both handlers end by dismissing the dialog.
            buttons.addButton(primaryButton, this::onPrimaryButtonClicked);
            buttons.addSecondaryButton(secondaryButton, this::onSecondaryButtonClicked);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated so the views the show methods look up already
        // exist.
        presenter.bindDialog();
        if (contentCallback != null) {
            contentCallback.onPrimaryButtonClicked();
        }
    }

    /**
     * Method called when the primary button is clicked.
     * @param button in the modal.
     */
    private void onPrimaryButtonClicked(Button button) {
        if (contentCallback != null && getActivity() != null) {
            contentCallback.onSecondaryButtonClicked();
        }
        // Dismisses even when no callback was set or the activity is gone, so a tap always closes
        // the dialog.
        dismiss();
    }

    /**
     * Method called when the secondary button is clicked.
     * @param button in the modal.
     */
    private void onSecondaryButtonClicked(Button button) {
        if (contentCallback != null && getActivity() != null) {
            contentCallback.onDismissed();
        }
        // Same as the primary handler: the dialog closes whether or not the callback was told.
        dismiss();
    }

    /**
     * Method called when a link is clicked.
     * @param url clicked.
     */
    private void onLinkClicked(String url) {
        // Null or empty URLs are dropped without notifying the callback.
        if (contentCallback != null && StringUtils.isNotEmpty(url)) {
            contentCallback.onLinkClicked(url);
        }
    }

    private ShimmerFrameLayout getShimmerView(){
        // Depends on a non-null view and renderer; both callers check the view first.
        return getView().findViewById(layoutHelper.getViewId());
    }

    @Override
    public ContentView getMvpView() {
        // The fragment itself serves as the MVP view.
        return this;
    }
}
