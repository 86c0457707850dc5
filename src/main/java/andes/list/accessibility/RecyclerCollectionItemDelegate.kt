/*
 * Tells accessibility services that the recycler view is a single-column collection. Its row count
 * comes from sizeProvider, which is asked each time the node is initialized, so the count follows
 * changes in the data.
 */
package andes.list.accessibility

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate

internal class RecyclerCollectionItemDelegate(
    recyclerView: RecyclerView,
    private val sizeProvider: () -> Int
) : RecyclerViewAccessibilityDelegate(recyclerView) {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.setCollectionInfo(createCollectionItemInfo())
    }

    private fun createCollectionItemInfo(): AccessibilityNodeInfoCompat.CollectionInfoCompat {
        // Because the row count is read at each call, an empty list reports zero rows.
        return AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
            sizeProvider(),
            COLLECTION_ITEM_COLUMN_COUNT,
            false,
            COLLECTION_ITEM_COLUMN_SPAN
        )
    }

    companion object {
        private const val COLLECTION_ITEM_COLUMN_COUNT: Int = 1
        private const val COLLECTION_ITEM_COLUMN_SPAN: Int = 1
    }
}
