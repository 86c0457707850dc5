/*
 * Shows a modal's content pages in a swipeable pager with tab indicators and primary/secondary
 * buttons, and advances the pages on a timer until the user touches them. Setup runs in lifecycle
 * order: onCreate builds the adapter from the modal, onViewCreated wires the pager and asks the
 * presenter to bind buttons, and onResume starts the timer or finishes the activity when there are
 * no pages. The timer stops on pause and on any swipe or tab touch. Once stopped by the user, it
 * never starts again for this fragment instance.
 */
package com.quanerex.android.draftandesui.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import views.SliderView;

import app.resources6.DialogIds;
import app.resources6.DialogLayouts;

import com.google.android.material.tabs.TabLayout;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.draftandesui.callbacks.SliderContentCallback;
import com.quanerex.android.draftandesui.core.mvp.BaseMvpFragment;
import com.quanerex.android.draftandesui.core.widgets.ButtonsLayout;
import com.quanerex.android.draftandesui.core.widgets.SliderViewPager;
import com.quanerex.android.draftandesui.model.Button;
import com.quanerex.android.draftandesui.model.PrimaryButton;
import com.quanerex.android.draftandesui.model.SecondaryButton;
import com.quanerex.android.draftandesui.model.SliderModal;

import tm.SliderPagerAdapter;

import ui.dialog.presenter.SliderDialogPresenter;

@Deprecated
public class SliderContentFragment extends BaseMvpFragment<SliderView, SliderDialogPresenter> implements SliderView {

    private static final String TAG = SliderContentFragment.class.getSimpleName();

    /**
     * Must be set before onCreate runs; without it no adapter is built, hasPages is false and
     * onResume finishes the activity.
     */
    protected SliderModal modal;
    protected SliderContentCallback callback;
    private SliderPagerAdapter adapter;
    private SliderViewPager viewPager;
    private SliderDialogPresenter presenter;
    private TabLayout tabLayout;
    /**
     * Set once the user swipes or touches a tab and never cleared, so later onResume calls no
     * longer restart the timer.
     */
    private boolean autoScrollStopped;
    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    /**
     * Index the timer last moved to. It is advanced only by the timer and is not updated by the
     * user's own page changes.
     */
    private int currentPage;
    /**
     * Previous ViewPager scroll state, used to tell a user drag from a programmatic page change.
     */
    private int lastScrollState;

    private void initViewPager() {

        if (hasPages()) {
            if (getView() != null) {
                try {
                    // A layout view that is not a SliderViewPager throws here; the catch below
                    // logs it and leaves the pager unset.
                    viewPager = (SliderViewPager) getView().findViewById(DialogIds.VIEW_PAGER);
                    tabLayout = getView().findViewById(DialogIds.TAB_LAYOUT);
                    // Passing true lets the tabs refresh whenever the adapter's data changes.
                    tabLayout.setupWithViewPager(viewPager, true);
                    viewPager.setAdapter(adapter);
                    // A limit equal to the page count keeps every page created, so pages are not
                    // rebuilt as the user moves between them.
                    viewPager.setOffscreenPageLimit(adapter.getCount());
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            presenter.onPageSelected(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(final int state) {
                            // A drag released into a settle is a user swipe: stop auto-scrolling.
                            if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                                pauseAutoScroll();
                            }
                            // A smooth setCurrentItem from the timer goes from idle straight to
                            // settling, so only a real drag matches the check above.
                            lastScrollState = state;
                        }
                    });
                } catch (Exception e) {
                    CrashTracker.logException(new TrackableException(TAG + " initViewPager()", e));
                }
            }
        }
    }

    private void handlePrimaryButton(final Button model) {
        // Does nothing unless a callback is set and the fragment is still attached to an activity.
        if (callback != null && getActivity() != null) {
            callback.onSecondaryButtonClicked();
        }
    }

    private void handleSecondaryButton(final Button model) {
        if (callback != null && getActivity() != null) {
            callback.onDismissed();
        }
    }

    @Override
    public void toggleButtons(final int position) {
        if (getView() != null) {
            final ButtonsLayout buttonsLayout = (ButtonsLayout) getView().findViewById(DialogIds.BUTTONS_LAYOUT);
            buttonsLayout.toggleButtons(position);
        }
    }

    @Override
    public void showButtons(final PrimaryButton primaryButton, final SecondaryButton secondaryButton) {
        // Buttons are added only when pages exist and the view has been created; otherwise the
        // layout keeps its inflated visibility.
        if (hasPages() && getView() != null) {
            final ButtonsLayout buttonsLayout = (ButtonsLayout) getView().findViewById(DialogIds.BUTTONS_LAYOUT);
            buttonsLayout.setVisibility(View.VISIBLE);
            buttonsLayout.addPrimaryButton(primaryButton, this::handlePrimaryButton);
            buttonsLayout.addSecondaryButton(secondaryButton, this::handleSecondaryButton);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (modal != null) {
            adapter = new SliderPagerAdapter(getChildFragmentManager(),
                    modal.getContents(),
                    modal.getAssetLayoutStyle(),
                    callback,
                    DialogLayouts.INITIAL_PAGE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending tick so the pager does not keep moving while the fragment is paused.
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPages()) {
            startAutoScroll();
        } else {
            CrashTracker.logException(new TrackableException("Modal dismissed. Reason: Invalid adapter."));
            // With no adapter, or an empty one, nothing can be shown, so the whole host activity
            // is closed.
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();
        // presenter must already have been set by createPresenter, or this call throws.
        presenter.bindButtons();
        if (callback != null) {
            callback.onPrimaryButtonClicked();
        }
    }

    protected void startAutoScroll() {
        // Runs only with a modal, a positive delay and no earlier user interaction; a delay of
        // zero or less disables auto-scrolling.
        if (modal != null && modal.getAutoScrollDelay() > 0 && !autoScrollStopped) {
            // setOnTouchListener replaces any earlier listener, so calling this again on each
            // resume does not stack listeners.
            attachTabTouchListeners(tabLayout);
            // The delay is given in seconds.
            final int delay = modal.getAutoScrollDelay() * 1000;
            // A fresh handler and runnable are made on each start; onPause has already removed the
            // previous runnable, so only one tick stays pending.
            autoScrollHandler = new Handler();
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Wraps around after the last page: with 4 pages, index 3 goes back to 0, and
                    // any other index moves forward by one.
                    if (currentPage >= adapter.getCount() - 1) {
                        currentPage = 0;
                    } else {
                        currentPage++;
                    }
                    viewPager.setCurrentItem(currentPage, true);
                    // Reposts itself, so the pages keep cycling every delay milliseconds until its
                    // callbacks are removed.
                    autoScrollHandler.postDelayed(this, delay);
                }
            };
            autoScrollHandler.postDelayed(autoScrollRunnable, delay);
        }
    }

    private void stopAutoScroll() {
        if (autoScrollHandler != null && autoScrollRunnable != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    private void pauseAutoScroll() {
        autoScrollStopped = true;
        stopAutoScroll();
    }

    /**
     * True only when the adapter exists and holds at least one page.
     */
    private boolean hasPages() {
        return adapter != null && adapter.getCount() != 0;
    }

    public int getLayoutId() {
        return DialogLayouts.SLIDER_CONTENT;
    }

    @Override
    public SliderView getMvpView() {
        return this;
    }

    @Override
    protected SliderDialogPresenter createPresenter() {
        presenter = new SliderDialogPresenter(modal);
        return presenter;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    private void attachTabTouchListeners(final TabLayout tabLayout) {
        // Treats the TabLayout's first child as the strip that holds one view per tab.
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (!autoScrollStopped) {
                        pauseAutoScroll();
                    }
                    // Returning false leaves the touch unconsumed, so the tab still handles its
                    // own selection.
                    return false;
                }
            });
        }
    }
}
