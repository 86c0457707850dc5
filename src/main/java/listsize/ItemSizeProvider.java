package listsize;

import com.quanerex.android.andesui.list.size.AndesListViewItemSize;

/**
 * Provides the size used by a list view item.
 */
public interface ItemSizeProvider {
    /**
     *
     * @return the item size
     */
    AndesListViewItemSize getItemSize();
}
