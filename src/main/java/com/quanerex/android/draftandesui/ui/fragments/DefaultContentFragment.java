package com.quanerex.android.draftandesui.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.quanerex.android.draftandesui.callbacks.DefaultContentCallback;
import com.quanerex.android.draftandesui.core.mvp.BaseMvpFragment;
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

import app.resources6.DialogIds;
import app.resources6.DialogLayouts;

import text.StringUtils;

import font.typeface.TypefaceUtils;

import views.ContentView;

/**
 * Content shown inside AndesFullFragment. Unlike the dialog form, its button handlers do not close
 * anything themselves.
 */
@SuppressWarnings("DeprecatedIsStillUsed")
@Deprecated
public class DefaultContentFragment extends BaseMvpFragment<ContentView, GenericDialogPresenter> implements ContentView, ResourceCallback {

    protected DefaultModal modal;

    /** Callback used to get the selected button **/
    protected DefaultContentCallback contentCallback;

    private ScrollView scrollView;

    /**
     * Helper for layout inflation and configuration
     */
    private AssetRenderer assetHelper;

    /**
     * Presenter instance
     */
    private GenericDialogPresenter presenter;

    /**
     * Both listeners are kept in fields so onDestroy can unregister them from the scroll view's
     * observer.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public int getLayoutId() {
        return DialogLayouts.default_content;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onLoadFailed() {
        if (getView() != null) {
            stopShimmer(getShimmerView());
        }
    }

    @Override
    protected GenericDialogPresenter createPresenter() {
        presenter = new GenericDialogPresenter(modal, getResources().getDisplayMetrics().density);
        return presenter;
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
            ViewInflater.inflateInto(getActivity().getLayoutInflater(), getView(), asset, assetHelper, this);
        }
    }

    @Override
    public void showTitle(String title) {
        if (getView() != null) {
            TextView titleView = getView().findViewById(DialogIds.title);
            titleView.setVisibility(View.VISIBLE);
            TypefaceUtils.applyFont(titleView, Font.REGULAR);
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
            buttons.addButton(primaryButton, this::onPrimaryButtonClicked);
            buttons.addSecondaryButton(secondaryButton, this::onSecondaryButtonClicked);
        }
    }

    @Override
    public void onDestroy() {
        // scrollView stays null when setupScrollListeners returned early, and in that case nothing
        // was registered.
        if(scrollView != null) {
            removeScrollListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.bindDialog();
        if (contentCallback != null) {
            contentCallback.onPrimaryButtonClicked();
        }

        // Runs after bindDialog, so the title, description and buttons are already in the layout
        // when the shadows are set up.
        setupScrollListeners();
    }

    /**
     * Method called when the primary button is clicked.
     * @param button in the modal.
     */
    private void onPrimaryButtonClicked(Button button) {
        // There is no dismiss here. Closing is left to whatever hosts this fragment.
        if (contentCallback != null && getActivity() != null) {
            contentCallback.onSecondaryButtonClicked();
        }
    }

    /**
     * Method called when the secondary button is clicked.
     * @param button in the modal.
     */
    private void onSecondaryButtonClicked(Button button) {
        if (contentCallback != null && getActivity() != null) {
            contentCallback.onDismissed();
        }
    }

    /**
     * Method called when a link is clicked.
     * @param url clicked.
     */
    private void onLinkClicked(String url) {
        if (contentCallback != null && StringUtils.isNotEmpty(url)) {
            contentCallback.onLinkClicked(url);
        }
    }

    /**
     * Stop the shimmer if the view is present.
     * @param shimmerView to stop
     */
    protected void stopShimmer(ShimmerFrameLayout shimmerView) {
        if (shimmerView != null) {
            shimmerView.stopShimmer();
            // Turning off auto-start keeps the shimmer from starting again once loading has ended.
            shimmerView.setAutoStart(false);
        }
    }

    /**
     * Remove the registered scroll and layout listeners.
     */
    private void removeScrollListeners() {
        // Each listener is removed only if it was created. The layout listener may already have
        // removed itself.
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        if (scrollListener != null) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
        if (layoutListener != null) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void setViewVisibility(int id, int value) {
        if (getView() != null) {
            View shadowView = getView().findViewById(id);
            if (shadowView != null) {
                shadowView.setVisibility(value);
            }
        }
    }

    /**
     * Show the shadow underneath the buttons if the scroll view is long enough to be scrolled.
     */
    private void showBottomShadow() {
        // Called once after the first layout, because heights are zero before that and the
        // overflow cannot be measured earlier.
        if (getScrollOverflow() != 0) {
            setViewVisibility(DialogIds.bottom_shadow, View.VISIBLE);
        }
    }

    /**
     * Setup Scroll to show bottom buttons and shadow on demand.
     */
    private void setupScrollListeners() {

        // Both lookups can fail, and in either case no listener is registered and the shadows are
        // left untouched.
        if (getView() == null) {
            return;
        }

        scrollView = getView().findViewById(DialogIds.scroll_view);

        if (scrollView == null) {
            return;
        }

        showShadows();

        final ViewTreeObserver observer = scrollView.getViewTreeObserver();
        // The layout listener handles the first measurement, and the scroll listener handles every
        // later change.
        layoutListener = createGlobalLayoutListener();

        scrollListener = createScrollListener();

        observer.addOnScrollChangedListener(scrollListener);
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Show the shadows to be faded in
     */
    private void showShadows() {

        fadeInView(DialogIds.top_shadow);
        fadeInView(DialogIds.bottom_shadow);
    }

    /**
     * Set a view for transparency from current to maximum opaque
     * @param id of the view to fade in
     */
    private void fadeInView(int id) {
        if (getView() != null) {
            View shadowView = getView().findViewById(id);
            if (shadowView != null) {
                ViewCompat.setAlpha(shadowView, 1.0f);
            }
        }
    }

    /**
     * Provides the callback to execute when a scroll is detected
     */
    private ViewTreeObserver.OnScrollChangedListener createScrollListener() {
        return new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Read on every scroll change, so this path should stay light.
                int scrollY = scrollView.getScrollY();

                updateButtonsVisibility(scrollY);
            }
        };
    }

    /**
     * Update the visibility of the shadows based on scroll length and current scrolled Y value
     * There are no shadows if the scroll view isn't long enough, only a bottom shadow when the view is at the top, no bottom shadow when the view is completely scrolled down, and both a top and bottom shadow in between
     * @param scrollY - the current scroll Y value
     */
    private void updateButtonsVisibility(int scrollY) {
        final int scrollOverflow = getScrollOverflow();
        // Both shadows are hidden when there is nothing to scroll.
        if (scrollOverflow == 0) {
            setViewVisibility(DialogIds.top_shadow, View.GONE);
            setViewVisibility(DialogIds.bottom_shadow, View.GONE);
        } else {
            // How much content is still below the visible area. For example, with an overflow of
            // 100, scrollY 40 leaves 60 and both shadows show, while scrollY 100 leaves 0.
            int scrollOverflowLeft = scrollOverflow - scrollY;
            if (scrollY == 0) {
                setViewVisibility(DialogIds.top_shadow, View.GONE);
                setViewVisibility(DialogIds.bottom_shadow, View.VISIBLE);
            } else if (scrollOverflowLeft == 0) {
                setViewVisibility(DialogIds.top_shadow, View.VISIBLE);
                setViewVisibility(DialogIds.bottom_shadow, View.GONE);
            } else {
                setViewVisibility(DialogIds.top_shadow, View.VISIBLE);
                setViewVisibility(DialogIds.bottom_shadow, View.VISIBLE);
            }
        }
    }

    /**
     * Determine the size of the content which overflows out of the visible scroll view
     * For example a scroll view that is 200dp with content 300 dp tall would produce 100 dp as the scroll overflow
     * A scroll view that is 400dp with the content being only 200 dp would produce 0 dp as the scroll overflow (unscrollable)
     * @return the size of the content which overflows out of the scroll view
     */
    private int getScrollOverflow() {
        // Assumes the scroll view has a child. The heights are in pixels as laid out.
        return  Math.max(0, scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
    }

    /**
     * Will show the bottom shadow when the scrollable section has been fully layed out
     * @return global layout listener runnable for Scroll View
     */
    private ViewTreeObserver.OnGlobalLayoutListener createGlobalLayoutListener() {

        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Ensure we call this only once
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Removing the listener before acting means later layout passes never show the
                // bottom shadow again.
                showBottomShadow();
            }
        };
    }

    /**
     * Callers check getView first, and assetHelper must already be set.
     */
    private ShimmerFrameLayout getShimmerView(){
        return getView().findViewById(assetHelper.getViewId());
    }

    @Override
    public ContentView getMvpView() {
        return this;
    }

}
