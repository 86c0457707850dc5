/*
 * Describes one list row to accessibility services when its node is initialized. Checkbox and
 * radio rows are announced as checkable widgets of those classes with their checked state, and
 * other rows only as selected or not. Every row then gets a spoken description built from its
 * icon, image, title and description. It also gets a collection item slot at the given position,
 * so it can be reported within the list.
 */
package andes.list.accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.RadioButton
import com.quanerex.android.andesui.list.AndesCheckBoxListItem
import com.quanerex.android.andesui.list.AndesListItem
import com.quanerex.android.andesui.list.AndesRadioButtonListItem

internal class AndesListItemAccessibilityDelegate (
    private val andesListItem: AndesListItem,
    private val position: Int
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        when (andesListItem) {
            is AndesCheckBoxListItem -> {
                info.className = CheckBox::class.java.name
                info.isCheckable = true
                // Only an itemSelected equal to true counts as checked.
                info.isChecked = andesListItem.itemSelected == true
            }

            is AndesRadioButtonListItem -> {
                info.className = RadioButton::class.java.name
                info.isCheckable = true
                info.isChecked = andesListItem.itemSelected == true
            }

            else -> {
                info.isSelected = andesListItem.itemSelected == true
            }
        }
        info.contentDescription = buildContentDescription()
        info.collectionItemInfo = createCollectionItemInfo()
    }

    private fun buildContentDescription(): String {
        // Parts are joined with commas and no spaces: icon text, image text, title, then the
        // description when it is visible. For example, icon text "Pin", title "Home" and visible
        // description "Main" give "Pin,Home,Main". A visible null description leaves a trailing
        // comma.
        val builder = StringBuilder()
        if (andesListItem.icon != null && andesListItem.iconContentDescription != null) {
            builder.append(andesListItem.iconContentDescription, ",")
        }
        if (andesListItem.image != null && andesListItem.imageContentDescription != null) {
            builder.append(andesListItem.imageContentDescription, ",")
        }
        builder.append(andesListItem.title)
        if (andesListItem.isDescriptionVisible) {
            builder.append(",", andesListItem.description ?: "")
        }
        return builder.toString()
    }

    private fun createCollectionItemInfo(): AccessibilityNodeInfo.CollectionItemInfo {
        // The row index is the item position in a single column, spanning one row and one column,
        // and the item is not a heading.
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(
            position,
            COLLECTION_ITEM_ROW_SPAN,
            0,
            COLLECTION_ITEM_COLUMN_SPAN,
            false,
            andesListItem.itemSelected == true
        )
    }

    companion object {
        private const val COLLECTION_ITEM_COLUMN_COUNT: Int = 1
        private const val COLLECTION_ITEM_ROW_SPAN: Int = 1
        private const val COLLECTION_ITEM_COLUMN_SPAN: Int = 1
    }
}
