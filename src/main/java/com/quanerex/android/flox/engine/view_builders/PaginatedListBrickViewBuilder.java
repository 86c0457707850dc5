/*
 * Builds a vertically scrolling, paginated list of child bricks: a RecyclerView inside a
 * NestedScrollView inside a SwipeRefreshLayout, inflated from one layout. createView installs a
 * BrickAdapter, and bindView pushes the brick's children into it, wires a scroll listener that
 * dispatches the pagination event near the bottom, and a pull-to-refresh that dispatches the
 * reload event. Reload and append listeners stored on the brick update the adapter later through
 * weak references to the views. While a page request runs, the adapter shows a loading row, with
 * the list found by id in the activity.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxIds;
import com.quanerex.android.flox.engine.FloxLayouts;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.PaginatedListBrickData;
import com.quanerex.android.flox.engine.flox_models.Scrolling;
import com.quanerex.android.flox.engine.flox_models.Separator;
import com.quanerex.android.flox.engine.performers.PerformerCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import ui.decoration.SeparatorItemDecoration;
import flox.support.RecyclerViewDecorationUtils;

public class PaginatedListBrickViewBuilder implements BrickViewBuilder<View, PaginatedListBrickData> {

    @SuppressLint("InflateParams")
    @Override
    public View createView(Flox flox) {
        Context context = flox.getContext();
        // Inflated without a parent; the caller attaches the returned view.
        View listView = LayoutInflater.from(context).inflate(FloxLayouts.paginated_list, null);
        final RecyclerView recyclerView = listView.findViewById(FloxIds.paginated_list_recycler_view);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, and its scroll
        // changes drive pagination.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new BrickAdapter(flox));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Auto-measure lets the layout manager size the list from its items inside the scroll
        // view.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        return listView;
    }

    @Override
    public void bindView(Flox flox, View view, FloxBrick<PaginatedListBrickData> brick) {
        ViewBackgroundHelper.applyBackgroundColor(view, brick.getData());
        RecyclerView recyclerView = view.findViewById(FloxIds.paginated_list_recycler_view);
        NestedScrollView nestedScrollView = view.findViewById(FloxIds.paginated_list_scroll_view);
        SwipeRefreshLayout swipeRefreshLayout =
            view.findViewById(FloxIds.paginated_list_swipe_refresh);
        bindList(flox, brick, recyclerView, nestedScrollView, swipeRefreshLayout);
    }

    private void bindList(final Flox flox, final FloxBrick<PaginatedListBrickData> brick,
        final RecyclerView recyclerView, final NestedScrollView nestedScrollView,
        final SwipeRefreshLayout swipeRefreshLayout) {

        Context context = flox.getContext();
        PaginatedListBrickData data = brick.getData();
        Separator separator = data.getSeparator();
        // Views can be bound again, so the separator decoration is added once and later binds only
        // update it.
        boolean hasSeparator =
            RecyclerViewDecorationUtils.hasItemDecoration(recyclerView, SeparatorItemDecoration.class);
        // A missing separator config still adds a default decoration and a disabled one adds none,
        // but an existing decoration is updated even with a disabled config.
        if (!hasSeparator && (separator == null || !separator.isDisabled())) {
            SeparatorItemDecoration separatorItemDecoration = new SeparatorItemDecoration(context, separator);
            recyclerView.addItemDecoration(separatorItemDecoration);
        } else if (hasSeparator) {
            RecyclerViewDecorationUtils.findItemDecoration(recyclerView, SeparatorItemDecoration.class)
                .setSeparator(separator);
        }

        // The cast relies on createView having installed a BrickAdapter.
        BrickAdapter brickAdapter = (BrickAdapter) recyclerView.getAdapter();
        FloxEvent<RequestEventData> event = data.getPaginationEvent();
        boolean hasToLoadMore = event != null;
        // Passing hasToLoadMore as the loading flag shows the trailing loading row from the start
        // whenever a pagination event exists.
        brickAdapter.setBricks(brick.getBricks(), hasToLoadMore);

        // A fresh helper per bind, so its loading flag starts false.
        final LoadMoreScrollHelper helper = buildLoadMoreHelper(flox, event);
        final NestedScrollView.OnScrollChangeListener scrollListener = buildScrollListener(helper, hasToLoadMore);

        // Replaces the scroll listener from any earlier bind of this view.
        nestedScrollView.setOnScrollChangeListener(scrollListener);
        setupPullToRefresh(flox, brick, swipeRefreshLayout);

        Scrolling scrolling = data.getScrolling();
        // Without scrolling settings the scroll bar is hidden and over-scroll is left at its
        // default.
        if(scrolling == null) {
            nestedScrollView.setVerticalScrollBarEnabled(false);
        } else {
            nestedScrollView.setVerticalScrollBarEnabled(scrolling.isScrollBarEnabled());
            if(!scrolling.isOverScrollEnabled()) {
                nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        // Weak references let listeners stored on the brick outlive the views without keeping them
        // reachable.
        final WeakReference<RecyclerView> recyclerViewWeakReference = new WeakReference<>(recyclerView);
        final WeakReference<NestedScrollView> nestedScrollViewWeakReference = new WeakReference<>(nestedScrollView);
        final WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference =
            new WeakReference<>(swipeRefreshLayout);
        brick.setReloadListener(new ReloadListener() {
            @Override
            public void onReload(FloxBrick reloadedBrick) {
                RecyclerView rv = recyclerViewWeakReference.get();
                NestedScrollView nsv = nestedScrollViewWeakReference.get();
                SwipeRefreshLayout srl = swipeRefreshLayoutWeakReference.get();
                // If any of the views has been collected, the reload is dropped.
                if (rv == null || nsv == null || srl == null) {
                    return;
                }
                // Reads the outer brick's children rather than the reloadedBrick argument, and
                // reuses hasToLoadMore from this bind.
                List<FloxBrick> bricks = brick.getBricks();
                BrickAdapter brickAdapter = (BrickAdapter) rv.getAdapter();
                if (brickAdapter != null) {
                    brickAdapter.setBricks(bricks, hasToLoadMore);
                }
            }
        });

        // Appends go through the same weak RecyclerView reference.
        brick.setAppendListener(createAppendListener(recyclerViewWeakReference));

        // Observes with the activity lifecycle. A data change only rebuilds the scroll listener,
        // so it follows the current pagination event.
        // The observer from an earlier bind of this view is removed before a new one is added.
        Object previousLiveData = nestedScrollView.getTag(FloxIds.paginated_list_recycler_view);
        Object previousObserver = nestedScrollView.getTag(FloxIds.paginated_list_scroll_view);
        if (previousLiveData instanceof LiveData && previousObserver instanceof androidx.lifecycle.Observer) {
            ((LiveData) previousLiveData).removeObserver((androidx.lifecycle.Observer) previousObserver);
        }
        final LiveData<PaginatedListBrickData> dataLiveData = brick.getDataLiveData();
        if (dataLiveData != null) {
        androidx.lifecycle.Observer<PaginatedListBrickData> reloadObserver = createReloadObserver(nestedScrollViewWeakReference, brick, flox);
        dataLiveData.observe(flox.getAppCompatActivityDeprecated(), reloadObserver);
        // The two view ids double as tag keys on the scroll view: one holds the LiveData, the
        // other its observer, which the next bind reads back.
        nestedScrollView.setTag(FloxIds.paginated_list_recycler_view, dataLiveData);
        nestedScrollView.setTag(FloxIds.paginated_list_scroll_view, reloadObserver);
        }
    }

    /**
     * Protected, so a subclass may override it. The observer reads the pagination event from the
     * brick, not from the delivered value, and only swaps the scroll listener; null brick data
     * gives no event, so the new listener never loads more.
     */
    protected androidx.lifecycle.Observer<PaginatedListBrickData> createReloadObserver(final WeakReference<NestedScrollView> nestedScrollViewWeakReference, final FloxBrick<PaginatedListBrickData> brick, final Flox flox) {
        return new androidx.lifecycle.Observer<PaginatedListBrickData>() {
            @Override
            public void onChanged(PaginatedListBrickData data) {
                NestedScrollView nsv = nestedScrollViewWeakReference.get();
                if (nsv == null) {
                    return;
                }
                FloxEvent<RequestEventData> event = (brick.getData() == null) ? null : brick.getData().getPaginationEvent();
                final LoadMoreScrollHelper helper = buildLoadMoreHelper(flox, event);
                final NestedScrollView.OnScrollChangeListener scrollListener = buildScrollListener(helper, event != null);
                nsv.setOnScrollChangeListener(scrollListener);
            }
        };
    }

    /**
     * Adapts NestedScrollView callbacks to the helper, dropping horizontal offsets.
     */
    private NestedScrollView.OnScrollChangeListener buildScrollListener(final LoadMoreScrollHelper helper,
        final boolean hasToLoadMore) {
        return new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                helper.onScrolled(v, scrollY, oldScrollY, hasToLoadMore);
            }
        };
    }

    private AppendListener createAppendListener(final WeakReference<RecyclerView> recyclerViewWeakReference) {
        return new AppendListener() {
            @Override
            public void onAppend(List<FloxBrick> bricks) {
                RecyclerView recyclerView = recyclerViewWeakReference.get();
                if (recyclerView == null) {
                    return;
                }
                BrickAdapter adapter = (BrickAdapter) recyclerView.getAdapter();
                // New bricks go after the existing ones; see BrickAdapter.addBricks for the
                // notified range.
                adapter.addBricks(bricks);
            }
        };
    }

    /**
     * Helper and listener refer to each other: onLoadMore keeps the helper's flag set for the
     * request and the completion callback clears it, so the next scroll can trigger again.
     */
    private LoadMoreScrollHelper buildLoadMoreHelper(final Flox flox, final FloxEvent<RequestEventData> event) {
        final LoadMoreScrollHelper helper = new LoadMoreScrollHelper();
        helper.setListener(new LoadMoreScrollHelper.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A helper built without an event never dispatches.
                if (event == null) {
                    return;
                }
                //noinspection ConstantConditions
                RequestEventData data = event.getData();
                if (data != null) {
                    // The request's loading mode is set to custom before dispatch, while the list
                    // shows its own loading row through setLoadingState.
                    data.setLoadingMode("custom");
                }
                helper.setLoading(true);
                setLoadingState(flox, true);
                // onComplete clears both the helper flag and the adapter's loading row, allowing
                // the next page request.
                flox.dispatchEventWithHandler(event, new PerformerCallback() {
                    @Override
                    public void onComplete() {
                        helper.setLoading(false);
                        setLoadingState(flox, false);
                    }
                });
            }
        });
        return helper;
    }

    void setLoadingState(final Flox flox, final boolean show) {
            // Looks the RecyclerView up by id in the activity's whole view hierarchy and takes the
            // first match.
            RecyclerView recyclerView = (RecyclerView) flox.getAppCompatActivityDeprecated().findViewById(FloxIds.paginated_list_recycler_view);
            // With no list on screen there is nothing to update.
            if (recyclerView != null) {
                BrickAdapter adapter = (BrickAdapter) recyclerView.getAdapter();
                adapter.setLoading(show);
            }
    }

    private void setupPullToRefresh(final Flox flox, final FloxBrick<PaginatedListBrickData> brick,
        final SwipeRefreshLayout swipeRefreshLayout) {
        final FloxEvent event = brick.getData().getReloadEvent();

        // No reload event disables the swipe gesture entirely.
        if (event == null) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            AppCompatActivity appCompatActivity = flox.getAppCompatActivityDeprecated();
            final TypedValue typedValue = new TypedValue();
            final Resources.Theme theme = appCompatActivity.getTheme();
            // Resolves the theme's action bar height so the spinner ends one action bar height
            // below the top.
            theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            swipeRefreshLayout.setProgressViewOffset(false, 0,
                appCompatActivity.getResources().getDimensionPixelSize(typedValue.resourceId));

            // The event is captured at bind time; a later bind installs a new listener with the
            // new event.
            swipeRefreshLayout.setOnRefreshListener(() -> refresh(flox, event, swipeRefreshLayout));
        }
    }

    private static void refresh(Flox flox, FloxEvent event, SwipeRefreshLayout swipeRefreshLayout) {
        // The spinner stops only when the event's handler calls back.
        flox.dispatchEventWithHandler(event, () -> stopRefreshing(swipeRefreshLayout));
    }

    private static void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }
}
