/*
 * ItemSizeProvider whose getItemSize always returns the MEDIUM list item size.
 */
package listsize;

import com.quanerex.android.andesui.list.size.AndesListViewItemSize;

public final class MediumItemSize implements ItemSizeProvider {

    @Override
    public AndesListViewItemSize getItemSize() {
        return AndesListViewItemSize.MEDIUM;
    }
}
