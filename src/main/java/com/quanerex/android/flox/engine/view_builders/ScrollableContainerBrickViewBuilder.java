/*
 * Lays out child bricks one after another in a vertical LinearLayout inside a scroll view, with
 * optional separator views between them. build picks a plain layout when the brick has no reload
 * event and a pull-to-refresh layout otherwise; createView passes no brick, so it always gets the
 * plain one. bindView adds the children, sets up refresh and stores reload and append listeners on
 * the brick that rebuild or extend the layout through a weak reference to it. Separator placement
 * uses each brick's position and the brick id read back from the last child's tag.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxIds;
import com.quanerex.android.flox.engine.FloxLayouts;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.ScrollableContainerBrickData;
import com.quanerex.android.flox.engine.flox_models.Scrolling;
import com.quanerex.android.flox.engine.flox_models.Separator;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScrollableContainerBrickViewBuilder implements BrickViewBuilder<View, ScrollableContainerBrickData> {

    @Override
    public View createView(Flox flox) {
        // A null brick counts as empty, so this returns the layout without pull-to-refresh.
        return build(flox, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public View build(final Flox flox, final FloxBrick<ScrollableContainerBrickData> brick) {
        Context ctx = flox.getContext();
        if(isEmptyBrick(brick)) {
            return LayoutInflater.from(ctx).inflate(FloxLayouts.scrollable_container, null);
        } else {
            return LayoutInflater.from(ctx).inflate(FloxLayouts.refreshable_scrollable_container, null);
        }
    }

    @Override
    public void bindView(final Flox flox, View view, final FloxBrick<ScrollableContainerBrickData> brick) {
        final ScrollableContainerBrickData data = brick.getData();

        ViewBackgroundHelper.applyBackgroundColor(view, data);

        final LinearLayout parent = view.findViewById(FloxIds.scrollable_container_content);

        // Null data means no separators.
        Separator separator = data == null ? null : data.getSeparator();
        addBricks(flox, brick.getBricks(), parent, separator);

        NestedScrollView nestedScrollView = view.findViewById(FloxIds.scrollable_container_scroll_view);
        // Only the refreshable layout is set up for pull-to-refresh.
        if (!isEmptyBrick(brick)) {
            setupPullToRefresh(flox, brick, view.findViewById(FloxIds.scrollable_container_swipe_refresh));
        }

        // Without scrolling settings the scroll view keeps its layout defaults.
        if(data != null && data.getScrolling() != null)  {
            Scrolling scrolling = data.getScrolling();
            nestedScrollView.setVerticalScrollBarEnabled(scrolling.isScrollBarEnabled());

            if(!scrolling.isOverScrollEnabled()) {
                nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        // Both listeners hold the layout weakly and do nothing once it has been collected.
        brick.setReloadListener(new ScrollableContainerReloadListener(parent, brick, flox));
        brick.setAppendListener(new ScrollableContainerAppendListener(parent, brick, flox));
    }

    private static class ScrollableContainerReloadListener implements ReloadListener {

        private final WeakReference<LinearLayout> linearLayoutWeakReference;
        private final FloxBrick<ScrollableContainerBrickData> brick;
        private final Flox flox;

        private ScrollableContainerReloadListener(LinearLayout linearLayout,
            FloxBrick<ScrollableContainerBrickData> brick, Flox flox) {
            linearLayoutWeakReference = new WeakReference<>(linearLayout);
            this.brick = brick;
            this.flox = flox;
        }

        @Override
        public void onReload(FloxBrick brick) {
            LinearLayout linearLayout = linearLayoutWeakReference.get();
            if (linearLayout != null) {
                linearLayout.removeAllViews();
                // Rebuilds from this.brick's children; the brick passed to onReload is not used.
                List<FloxBrick> bricks = this.brick.getBricks();
                ScrollableContainerBrickData data = this.brick.getData();
                Separator separator = data == null ? null : data.getSeparator();
                addTrailingSeparator(linearLayout, this.brick, separator);
                addBricks(flox, bricks, linearLayout, separator);
            }
        }
    }

    private static class ScrollableContainerAppendListener implements AppendListener {

        private final WeakReference<LinearLayout> linearLayoutWeakReference;
        private final FloxBrick<ScrollableContainerBrickData> brick;
        private final Flox flox;

        private ScrollableContainerAppendListener(LinearLayout linearLayout,
            FloxBrick<ScrollableContainerBrickData> brick, Flox flox) {
            linearLayoutWeakReference = new WeakReference<>(linearLayout);
            this.brick = brick;
            this.flox = flox;
        }

        @Override
        public void onAppend(List<FloxBrick> bricks) {
            LinearLayout linearLayout = linearLayoutWeakReference.get();
            if (linearLayout != null) {
                ScrollableContainerBrickData data = brick.getData();
                Separator separator = data == null ? null : data.getSeparator();
                // The old last brick got no separator after it when it was last in its batch, so
                // one is added first if the rules allow, then the new batch follows.
                addTrailingSeparator(linearLayout, brick, separator);
                addBricks(flox, bricks, linearLayout, separator);
            }
        }
    }

    private static void addTrailingSeparator(final LinearLayout linearLayout, final FloxBrick<?> brick,
        final Separator separator) {
        // The last child's tag must be a String or null, as it is cast and matched against brick
        // ids.
        int childCount = linearLayout.getChildCount();
        int lastIndex = childCount - 1;
        // An empty layout has nothing to separate from.
        if (lastIndex == -1) {
            return;
        }
        String lastViewTag = (String) linearLayout.getChildAt(lastIndex).getTag();
        int newIndex = indexOfTag(brick, lastViewTag);
        // A null size skips the not-last check, e.g. a last tag found at index 4 of 5 gets the
        // separator addBricks left out.
        addSeparatorIfNeeded(linearLayout, separator, null, newIndex, lastViewTag);
    }

    /**
     * Searches from the end and returns the last matching position, or -1; a null tag never
     * matches since equals(null) is false.
     */
    static int indexOfTag(final FloxBrick<?> brick, final String tag) {
        List<FloxBrick> bricks = brick.getBricks();
        for (int i = bricks.size() - 1; i >= 0; i--) {
            if (bricks.get(i).getId().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private static void addBricks(final Flox flox, final List<FloxBrick> bricks, final LinearLayout parent, final Separator separator) {
        for (int i = 0; i < bricks.size(); i++) {
            FloxBrick brick = bricks.get(i);
            View brickView = flox.createView(brick);
            // Null views are skipped but position i still counts the whole list, so when the last
            // brick has no view the one before it keeps its separator.
            if (brickView != null) {
                parent.addView(brickView);
                addSeparatorIfNeeded(parent, separator, bricks.size(), i, brick.getId());
            }
        }
    }

    private static void addSeparatorIfNeeded(final LinearLayout parent, final Separator separator,
        final Integer bricksSize, final int position, final String tag) {

        // Separators go between items only: with bricksSize 3, positions 0 and 1 get one and 2
        // does not, and shouldExclude can veto by tag or position.
        if (hasSeparator(separator) && (bricksSize == null || position < bricksSize - 1) && !separator
            .shouldExclude(tag, position)) {
            View separatorView = LayoutInflater.from(parent.getContext())
                .inflate(FloxLayouts.separator, parent, false);
            parent.addView(separatorView);
        }
    }

    protected void setupPullToRefresh(final Flox flox, final FloxBrick<ScrollableContainerBrickData> brick,
                                      final SwipeRefreshLayout swipeRefreshLayout) {
        // A null view means there is nothing to set up.
        if (swipeRefreshLayout == null) {
            return;
        }
        ScrollableContainerBrickData data = brick.getData();
        // Refresh is enabled only with a reload event; otherwise the swipe gesture is turned off.
        final boolean pullToRefreshAllowed = data != null && data.getReloadEvent() != null;
        swipeRefreshLayout.setEnabled(pullToRefreshAllowed);
        if (pullToRefreshAllowed) {
            swipeRefreshLayout.setOnRefreshListener(() -> refresh(flox, data, swipeRefreshLayout));
        }
    }

    /**
     * Empty here means no reload event, not no children.
     */
    private boolean isEmptyBrick(final FloxBrick<ScrollableContainerBrickData> brick) {
        return brick == null || brick.getData() == null || brick.getData().getReloadEvent() == null;
    }

    private static void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    private static void refresh(Flox flox, ScrollableContainerBrickData data, SwipeRefreshLayout swipeRefreshLayout) {
        // The reload event is read from data when the refresh happens, and the spinner stops when
        // the handler calls back.
        flox.dispatchEventWithHandler(data.getReloadEvent(), () -> stopRefreshing(swipeRefreshLayout));
    }

    private static boolean hasSeparator(Separator separator) {
        // A null separator counts as none.
        return (separator != null && !separator.isDisabled());
    }
}
