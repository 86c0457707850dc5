/*
 * Wraps an ActionBarComponent, passing its view, action and action item calls straight through,
 * and adds a header on top. The header view and the app bar are found by id from the root of the
 * action bar's view, so they must be in the same view tree as it. On each app bar offset change
 * the listener hears the raw offset first and then the derived state.
 */
package headers;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.header.HeaderActionBarComponent;

import actionbar.Ids;
import actionbar.ActionItem;

/**
 * The action bar of a header screen, with its header view and the header's scroll offsets.
 */
public final class HeaderComponent implements HeaderActionBarComponent {

    private final ActionBarComponent actionBarComponent;
    private final int headerId;

    public HeaderComponent(final ActionBarComponent actionBarComponent, final int headerId, final int footerId) {
        this.actionBarComponent = actionBarComponent;
        this.headerId = headerId;
    }

    @Override
    public View getHeaderView() {
        // Looked up again on each call; findViewById gives null when no view with the id is in the
        // tree.
        return getView().getRootView().findViewById(headerId);
    }

    /**
     * EXPANDED at offset 0, COLLAPSED at the full scroll range, IDLE between.
     */
    @Override
    public void addOnHeaderOffsetChangedListener(final OnHeaderOffsetChangedListener listener) {
        final AppBarLayout appBarLayout = getView().getRootView().findViewById(Ids.appBar);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // AppBarLayout reports zero or negative offsets as it collapses, so the absolute value
            // runs from 0 up to the total scroll range.
            final int offset = Math.abs(verticalOffset);
            final int maxOffset = layout.getTotalScrollRange();
            final View headerView = getHeaderView();
            listener.onOffsetChanged(headerView, offset, maxOffset);
            // With a scroll range of 200, offset 0 is EXPANDED, 200 is COLLAPSED and 120 is IDLE;
            // with a range of 0 the offset is 0, so only EXPANDED occurs.
            final OnHeaderOffsetChangedListener.State state = offset == 0
                ? OnHeaderOffsetChangedListener.State.EXPANDED
                : offset >= maxOffset ? OnHeaderOffsetChangedListener.State.COLLAPSED
                : OnHeaderOffsetChangedListener.State.IDLE;
            listener.onStateChanged(headerView, state);
        });
    }

    @Override
    public ActionItem getActionItem() {
        return actionBarComponent.getActionItem();
    }

    @Override
    public View getView() {
        return actionBarComponent.getView();
    }

    @Override
    public void addAction(final Action action) {
        actionBarComponent.addAction(action);
    }

    @Override
    public void setActionItem(final ActionItem item) {
        actionBarComponent.setActionItem(item);
    }
}
