package app.maps.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.maps.MapPointCollection;
import tq.ViewFinder;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.maps.MapCardItemActionListener;
import com.quanerex.android.maps.MapPoint;
import com.quanerex.android.maps.views.cards.selectable.MapItemSelectableCardView;

/**
 * One card per MapPoint. itemType picks the card: 3 is a carousel card, 2 a custom view, and 1
 * gives no pages; any other value throws.
 */
public class MapCardPagerAdapter extends PagerAdapter {

    private final MapPointCollection pointSource;
    private final int itemType;
    private MapCardItemActionListener itemActionListener;
    private ViewFinder customViewProvider;

    /**
     * @param pointSource the point source from which to bind the pager views
     * @param itemType    used to decide what 'card' type to use
     */
    public MapCardPagerAdapter(final MapPointCollection pointSource, final int itemType) {
        this.pointSource = pointSource;
        this.itemType = itemType;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final MapPoint point = pointSource.getItemAt(position);
        final View cardRowView;
        final Context context = container.getContext();

        switch (itemType) {
            case 3:

                final MapItemSelectableCardView carouselMapCard = new MapItemSelectableCardView(context);
                // A missing listener is replaced by a no-op one, so the card never receives null.
                final MapCardItemActionListener listener =
                        itemActionListener == null ? new MapCardItemActionListener.NoActionListener()
                                                   : itemActionListener;

                cardRowView = carouselMapCard
                        .bind(point, listener);
                break;

            case 2:
                // Custom mode requires setCustomViewProvider to be called before the pager asks
                // for items.
                if (customViewProvider == null) {
                    throw new IllegalArgumentException(
                            "customViewProvider is null, did you forget to call setCustomViewProvider(CustomViewProvider)?");
                }

                // The provider is looked up by pager position, not by point.
                cardRowView = customViewProvider.findViewById(position);
                if (cardRowView == null) {
                    throw new NullPointerException("The provided card view is null, did you returned a null value for " +
                                                   "CustomViewProvider#getViewAt(" + position + ")?");
                }

                break;

            case 1:
                // Only logged, not thrown. getCount reports 0 for this type, so the pager does not
                // ask for items.
                CrashTracker.logException(new TrackableException("Using DEFAULT itemType where you shouldn't"));
                return null;
            default:
                throw new IllegalArgumentException("Unknown map items type = " + itemType);
        }

        container.addView(cardRowView, 0);
        // The tag holds the point's hash code so isViewForItem can later match a view to its
        // point.
        cardRowView.setTag(point.hashCode());

        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return cardRowView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Type 1 reports no pages, which keeps instantiateItem's null return out of reach of the
        // pager.
        return itemType == 1 ? 0 : pointSource.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    /**
     * Provides the given item
     *
     * @param position the index in the data matching the requested item
     * @return the item at the given position
     */
    public Object getItemAt(final int position) {
        return pointSource.getItemAt(position);
    }

    /**
     * Determines if the given item is the one being represented in the given view
     *
     * @param view the view to check against
     * @param item the item to check against
     * @return true if view represents the given item, false otherwise
     */
    public boolean isViewForItem(final View view, final Object item) {
        // Compares the stored Integer tag with the item's hash code. Two points with equal hash
        // codes match the same view.
        return view != null && item != null && view.getTag().equals(item.hashCode());
    }

    /**
     * Sets the item action listener.
     *
     * @param listener the listener to set
     * @return this adapter, for call chaining
     */
    public MapCardPagerAdapter setItemActionListener(final MapCardItemActionListener listener) {
        this.itemActionListener = listener;
        return this;
    }

    /**
     * Sets the the provider for a custom card row view
     * @param customViewProvider the provider to be set
     * @return this adapter, for call chaining
     */
    public MapCardPagerAdapter setCustomViewProvider(final ViewFinder customViewProvider) {
        this.customViewProvider = customViewProvider;
        return this;
    }
}
