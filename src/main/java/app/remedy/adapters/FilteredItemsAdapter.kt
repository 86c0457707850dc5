/*
 * Binds filtered-item rows to FilteredItemView instances that are built in code rather than
 * inflated. Every view holder shares one listener, and each bind hands the holder its row and
 * position.
 */
package app.remedy.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.remedy.dtos.FilteredItemRow
import com.quanerex.android.remedy.widgets.FilteredItemView
import remedy.viewholder.FilteredItemViewHolder

class FilteredItemsAdapter(
    private val items: ArrayList<FilteredItemRow>,
    private val listener: FilteredItemView.FilteredItemListener
) : RecyclerView.Adapter<FilteredItemViewHolder>() {
    override fun onBindViewHolder(holder: FilteredItemViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilteredItemViewHolder {
        val view = FilteredItemView(parent.context)
        return FilteredItemViewHolder(view, listener)
    }

    override fun getItemCount() = items.size
}
