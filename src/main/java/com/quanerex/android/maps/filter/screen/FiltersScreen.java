/*
 * Full-screen dialog fragment that stacks a toolbar, a list of filters and a bottom sheet and
 * keeps them in step. onCreateView builds the toolbar, then the list, then the sheet. The sheet
 * must come last because its first layout pass and its state callback both pad the list, which
 * must already be assigned. The list's bottom padding follows the sheet: zero when hidden and the
 * sheet's height when expanded. A scroll position passed in through the view interface is held
 * until the sheet expands, and list scrolling toggles the toolbar shadow.
 */
package com.quanerex.android.maps.filter.screen;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.maps.IdResources;
import app.maps.LayoutIds;
import app.maps.MapLayoutResourceIds;

import filters.FilterAdapter;
import filters.SectionDividerDecoration;

import filtering.FilterCallback;
import filtering.FilterConfig;
import filtering.FiltersView;

import state.ViewState;

import model.CardsModel;

/**
 * Full screen dialog that shows the filters list inside a bottom sheet.
 */
public final class FiltersScreen extends DialogFragment implements FiltersView {

    /**
     * Populating recyclerview.
     */
    private RecyclerView recyclerView;

    /**
     * The delegate.
     */
    private FilterCallback filterCallback;

    /**
     * The toolbar title.
     */
    private TextView titleView;

    /**
     * The toolbar shadow.
     */
    private View shadowView;

    /**
     * The bottom sheet base.
     */
    private View bottomSheetView;

    /**
     * The bottom sheet behavior.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Populates recyclerView.
     */
    private FilterAdapter adapter = new FilterAdapter();

    /**
     * The position to scroll to once the sheet is expanded.
     */
    private int pendingScrollPosition = RecyclerView.NO_POSITION;


    private ViewState<Object> loadingState = new ViewState<Object>() {
    };

    private ViewState<CardsModel> cardsState = new ViewState<CardsModel>() {
    };

    private ViewState<Object> errorState = new ViewState<Object>() {
    };


    /**
     * Creates a new instance.
     * @return instance.
     */
    public static FiltersScreen newInstance(FilterConfig filterConfig, FilterCallback filterCallback) {
        // The callback is stored on the instance, not in arguments; onCreate retains the instance
        // so it survives activity re-creation.
        FiltersScreen fragment = new FiltersScreen();
        fragment.filterCallback = filterCallback;
        return fragment;
    }

    /**
     * Hook bottom sheet to fragment.
     *
     * @param view the view.
     */
    private void setupBottomSheet(final View view) {
        bottomSheetView = view.findViewById(IdResources.bottomSheet);
        // BottomSheetBehavior.from requires the sheet view to be a direct child of a
        // CoordinatorLayout whose layout params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.addBottomSheetCallback(new SheetStateListener());
        // Posted so it runs after layout, when the sheet height is measured. The listener only
        // reports later changes, so the initial state gets the same padding rule here. States
        // other than hidden or expanded leave the padding as it is.
        bottomSheetView.post(new Runnable() {
            @Override
            public void run() {
                switch (bottomSheetBehavior.getState()) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                            recyclerView.getPaddingTop(),
                            recyclerView.getPaddingRight(),
                            0);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                            recyclerView.getPaddingTop(),
                            recyclerView.getPaddingRight(),
                            bottomSheetView.getHeight());
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Hook the recycler view to fragment.
     *
     * @param view the view.
     */
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(IdResources.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SectionDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollVisibilityListener());
    }

    /**
     * Hook toolbar to fragment.
     *
     * @param view the views.
     */
    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(IdResources.toolbar);
        shadowView = view.findViewById(IdResources.shadow);
        titleView = view.findViewById(IdResources.title);
        // The cast requires the host activity to be an AppCompatActivity. The toolbar becomes its
        // support action bar, and enabling home-as-up makes the up button arrive as
        // android.R.id.home in onOptionsItemSelected.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), MapLayoutResourceIds.firstLayoutResId);
        Window window = dialog.getWindow();
        // Without a window there is nothing to configure, so the plain themed dialog is returned.
        if (window == null) {
            return dialog;
        }
        // Adjust-resize shrinks the window when the soft keyboard opens rather than panning it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = MapLayoutResourceIds.fourthLayoutResId;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps filterCallback across configuration changes, since
        // newInstance sets it directly and no bundle restores it. The options-menu flag is needed
        // for onOptionsItemSelected to receive the up button.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.filtersScreen, container, false);
        setupToolbar(view);
        setupRecyclerView(view);
        setupBottomSheet(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the toolbar's up arrow enabled in setupToolbar; it closes the dialog and
        // consumes the event.
        if (item.getItemId() == android.R.id.home) {
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setPendingScrollPosition(int position) {
        // Only stored here; SheetStateListener scrolls to it each time the sheet reaches the
        // expanded state.
        pendingScrollPosition = position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The sheet state listener will be able to listen to sheet's events.
     */
    final class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Same padding rule as the posted runnable in setupBottomSheet, applied on each later
            // state change. For example, an expanded sheet 300 px tall gives the list 300 px of
            // bottom padding, so its last rows can be scrolled above the sheet.
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    recyclerView.setPadding(recyclerView.getPaddingLeft(),
                        recyclerView.getPaddingTop(),
                        recyclerView.getPaddingRight(),
                        0);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    recyclerView.setPadding(recyclerView.getPaddingLeft(),
                        recyclerView.getPaddingTop(),
                        recyclerView.getPaddingRight(),
                        bottomSheet.getHeight());
                    // Applies the position stored by setPendingScrollPosition. It is not reset, so
                    // each later expansion scrolls there again.
                    recyclerView.scrollToPosition(pendingScrollPosition);
                default:
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // left blank, nothing happens here now.
        }
    }

    /*
     * The scroll listener will be able to show/hide toolbar shadow.
     */
    final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast requires the LinearLayoutManager installed in setupRecyclerView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = recyclerView.getChildAt(firstItemPosition);
            // The shadow is made invisible only when the first visible adapter position is 0 and
            // the layout manager reports the looked-up child as not partially visible; in every
            // other case it is shown.
            shadowView.setVisibility(firstItemPosition == 0
                && !layoutManager.isViewPartiallyVisible(firstView, false, false)
                ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
