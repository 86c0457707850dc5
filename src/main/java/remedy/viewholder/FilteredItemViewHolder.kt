/*
 * Forwards each bind to the FilteredItemView it was built with, passing along the listener fixed
 * at construction and the row's position.
 */
package remedy.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.remedy.dtos.FilteredItemRow
import com.quanerex.android.remedy.widgets.FilteredItemView

class FilteredItemViewHolder(
    view: FilteredItemView,
    private val listener: FilteredItemView.FilteredItemListener
) : RecyclerView.ViewHolder(view) {

    fun bind(filteredItemRow: FilteredItemRow, position: Int) {
        (itemView as FilteredItemView).bind(filteredItemRow, listener, position)
    }
}
