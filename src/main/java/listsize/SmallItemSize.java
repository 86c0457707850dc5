/*
 * ItemSizeProvider whose getItemSize always returns the SMALL list item size.
 */
package listsize;

import com.quanerex.android.andesui.list.size.AndesListViewItemSize;

public final class SmallItemSize implements ItemSizeProvider {

    @Override
    public AndesListViewItemSize getItemSize() {
        return AndesListViewItemSize.SMALL;
    }
}
