/*
 * Shows a modal whose contents are pages in a swipeable pager with tab indicators, buttons below,
 * and optional auto-advance. onCreate builds the pager adapter from the modal's contents.
 * onViewCreated wires the pager and tabs and asks the presenter to bind the buttons. onResume
 * starts auto-scroll when the adapter has pages, and otherwise logs the problem and dismisses.
 * onPause stops the timer. Auto-scroll cycles through the pages until the user drags the pager or
 * touches a tab. After that the userInteracted flag stays set, so later resumes do not restart it.
 * currentPage, scrollState and the handler and runnable pair are the state shared between the
 * timer and the listeners.
 */
package com.quanerex.android.draftandesui.ui.dialog_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import tm.SliderPagerAdapter;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.draftandesui.callbacks.AndesModalCallback;
import com.quanerex.android.draftandesui.callbacks.SliderContentCallback;
import com.quanerex.android.draftandesui.core.mvp.BaseMvpDialogFragment;
import com.quanerex.android.draftandesui.core.widgets.ButtonsLayout;
import com.quanerex.android.draftandesui.core.widgets.SliderViewPager;
import com.quanerex.android.draftandesui.model.Button;
import com.quanerex.android.draftandesui.model.PrimaryButton;
import com.quanerex.android.draftandesui.model.SecondaryButton;
import com.quanerex.android.draftandesui.model.SliderModal;

import ui.dialog.presenter.SliderDialogPresenter;

import app.resources6.DialogIds;
import app.resources6.DialogLayouts;

import views.SliderView;

@Deprecated
public class SliderDialogFragment extends BaseMvpDialogFragment<SliderView, SliderDialogPresenter> implements SliderView {

    /**
     * Prefixes the crash log message written when pager setup throws.
     */
    private static final String TAG = SliderDialogFragment.class.getSimpleName();

    protected SliderModal sliderModal;
    protected AndesModalCallback modalCallback;
    protected SliderContentCallback contentCallback;
    private SliderPagerAdapter adapter;
    private SliderDialogPresenter presenter;
    /**
     * Previous pager scroll state, kept so a drag-then-settle sequence can be told apart from the
     * timer's own scrolls.
     */
    private int scrollState;
    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    /**
     * Once set it is never cleared here, and it blocks startAutoScroll for the rest of the
     * fragment's life.
     */
    private boolean userInteracted;
    /**
     * Page the auto-scroll runnable last moved to, starting at 0.
     */
    private int currentPage;
    private SliderViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a modal no adapter is built, so isAdapterValid fails and onResume dismisses the
        // dialog.
        if (sliderModal != null) {
            adapter = new SliderPagerAdapter(getChildFragmentManager(), sliderModal.getContents(), sliderModal.getAssetLayoutStyle(), contentCallback, DialogLayouts.slider_page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable keeps the pager from advancing while paused; onResume
        // creates a fresh handler and runnable.
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing or empty adapter leaves nothing to show, so the dialog is logged and closed
        // instead.
        if (isAdapterValid()) {
            startAutoScroll();
        } else {
            CrashTracker.logException(new TrackableException("Modal dismissed. Reason: Invalid adapter."));
            dismiss();
        }
    }

    @Override
    public int getLayoutResId() {
        return DialogLayouts.slider_dialog;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager2();
        // Pager setup comes first; showButtons checks the adapter again itself.
        presenter.bindButtons();
        if (contentCallback != null) {
            contentCallback.onPrimaryButtonClicked();
        }
    }

    @Override
    public void showButtons(final PrimaryButton primaryButton, final SecondaryButton secondaryButton) {
        if (isAdapterValid() && getView() != null) {
            final ButtonsLayout buttonsView = getView().findViewById(DialogIds.buttons);
            buttonsView.setVisibility(View.VISIBLE);
            buttonsView.addPrimaryButton(primaryButton, this::onPrimaryButtonClicked);
            buttonsView.addSecondaryButton(secondaryButton, this::onSecondaryButtonClicked);
        }
    }

    @Override
    public void toggleButtons(int visibility) {
        if (getView() != null) {
            ButtonsLayout buttonsLayout = getView().findViewById(DialogIds.buttons);
            // The visibility value is passed unchanged to the buttons layout.
            buttonsLayout.toggleButtons(visibility);
        }
    }

    private void initViewPager2() {
        if (isAdapterValid() && getView() != null) {
            try {
                viewPager = getView().findViewById(DialogIds.view_pager);
                tabLayout = getView().findViewById(DialogIds.tab_layout);
                // The second argument makes the tabs refresh when the adapter changes, so
                // attaching before setAdapter still gives one tab per page.
                tabLayout.setupWithViewPager(viewPager, true);
                viewPager.setAdapter(adapter);
                // The limit equals the page count, so every page stays alive; with 4 pages the
                // limit is 4.
                viewPager.setOffscreenPageLimit(adapter.getCount());
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                        // Do nothing.
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // Only the presenter reacts to selection; currentPage is not updated here.
                        presenter.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // scrollState is used to track the previous state
                        if (scrollState == SliderViewPager.SCROLL_STATE_DRAGGING
                                && state == SliderViewPager.SCROLL_STATE_SETTLING) {
                            onUserInteraction();
                        }
                        scrollState = state;
                    }
                });
            } catch (Exception e) {
                // On failure the error is logged and the dialog stays open without a wired pager.
                CrashTracker.logException(new TrackableException(TAG + " initViewPager()", e));
            }
        }
    }

    private boolean isAdapterValid() {
        // An adapter with zero pages counts as invalid, the same as no adapter.
        return adapter != null && adapter.getCount() != 0;
    }

    protected void startAutoScroll() {
        // A delay of zero or less, or any earlier user interaction, leaves auto-scroll off.
        if (sliderModal != null && sliderModal.getAutoScrollDelay() > 0 && !userInteracted) {
            setupTouchListeners(tabLayout);
            // The delay is in seconds; for example, 3 gives 3000 ms between pages.
            final int scrollDelayMillis = sliderModal.getAutoScrollDelay() * 1000;
            autoScrollHandler = new Handler();
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Wraps to the first page after the last; with 3 pages the order is 0, 1, 2,
                    // 0.
                    if (currentPage >= adapter.getCount() - 1) {
                        currentPage = 0;
                    } else {
                        currentPage++;
                    }
                    viewPager.setCurrentItem(currentPage, true);
                    // The runnable reposts itself, so it repeats until stopAutoScroll removes it.
                    autoScrollHandler.postDelayed(this, scrollDelayMillis);
                }
            };
            autoScrollHandler.postDelayed(autoScrollRunnable, scrollDelayMillis);
        }
    }

    private void onPrimaryButtonClicked(Button button) {
        if (contentCallback != null && getActivity() != null) {
            contentCallback.onSecondaryButtonClicked();
        }
        // The dialog is dismissed whether or not a callback was notified.
        dismiss();
    }

    private void onSecondaryButtonClicked(Button button) {
        if (contentCallback != null && getActivity() != null) {
            contentCallback.onDismissed();
        }
        dismiss();
    }

    @Override
    protected void onClick() {
        if (modalCallback != null) {
            modalCallback.onClose();
        }
    }

    private void stopAutoScroll() {
        // Both are null until auto-scroll has started once.
        if (autoScrollHandler != null && autoScrollRunnable != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    private void onUserInteraction() {
        // The flag is set before stopping so that a later resume will not restart the timer.
        userInteracted = true;
        stopAutoScroll();
    }

    private void setupTouchListeners(TabLayout tabLayout) {
        // Assumes the tab layout's first child is a LinearLayout holding one view per tab.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!userInteracted) {
                        onUserInteraction();
                    }
                    // Returning false lets the touch carry on, so the tap still selects the tab.
                    return false;
                }
            });
        }
    }

    @Override
    public SliderView getMvpView() {
        return this;
    }

    @Override
    protected SliderDialogPresenter createPresenter() {
        // Kept in a field because onViewCreated and the page listener call the presenter directly.
        presenter = new SliderDialogPresenter(sliderModal);
        return presenter;
    }
}
