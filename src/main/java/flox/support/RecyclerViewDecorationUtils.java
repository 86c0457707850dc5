/*
 * Finds a RecyclerView's item decorations by exact runtime class. The index search does the
 * scanning, and the other two methods turn its -1 sentinel into either the instance or a presence
 * flag.
 */
package flox.support;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewDecorationUtils {

    public static <T extends RecyclerView.ItemDecoration> int findItemDecorationIndex(RecyclerView recyclerView, Class<T> itemDecorationClass) {
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
            // Exact class equality, so a subclass of the requested type does not match. With
            // decorations [A, B, A] and A requested, the first match wins and 0 is returned.
            if (itemDecoration.getClass().equals(itemDecorationClass)) {
                return i;
            }
        }
        return -1;
    }

    public static <T extends RecyclerView.ItemDecoration> T findItemDecoration(RecyclerView recyclerView, Class<T> itemDecorationClass) {
        int index = findItemDecorationIndex(recyclerView, itemDecorationClass);
        if (index != -1) {
            return itemDecorationClass.cast(recyclerView.getItemDecorationAt(index));
        } else {
            return null;
        }
    }

    public static <T extends RecyclerView.ItemDecoration> boolean hasItemDecoration(RecyclerView recyclerView, Class<T> itemDecorationClass) {
        return findItemDecorationIndex(recyclerView, itemDecorationClass) != -1;
    }

}
