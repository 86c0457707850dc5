/*
 * ItemSizeProvider whose getItemSize always returns the LARGE list item size.
 */
package listsize;

import com.quanerex.android.andesui.list.size.AndesListViewItemSize;

public final class LargeItemSize implements ItemSizeProvider {

    @Override
    public AndesListViewItemSize getItemSize() {
        return AndesListViewItemSize.LARGE;
    }
}
