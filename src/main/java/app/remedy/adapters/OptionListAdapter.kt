/*
 * Shows selectable options with radio buttons, filters them by label and tracks one selected
 * value. setOptions stores the full list in values and submits it; the filter narrows values and
 * submits the result, and once a list is applied the QueryListener learns whether it is empty.
 * query holds the selected option's value, not the search text: rows compare against it when
 * bound, taps change it through onPopUpAction, and a filter result that drops the selected option
 * clears it. Every change to query is reported to the OptionSelectionListener.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setHtmlText
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.PopUp
import com.quanerex.android.remedy.dtos.Value
import com.quanerex.android.remedy.widgets.LinkableLabel
import java.util.Locale

class OptionListAdapter(
    private val listener: OptionSelectionListener,
    private val queryListener: OptionListAdapter.QueryListener? = null
) :
    ListAdapter<Value, OptionListAdapter.OptionViewHolder>(
        OptionDiffCallback()
    ),
    PopUpListener,
    Filterable,
    AsyncListDiffer.ListListener<Value> {

    /**
     * The unfiltered source list; filtering always starts from it, never from currentList.
     */
    private var values: List<Value> = arrayListOf()
    private var query: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return OptionViewHolder(layoutInflater, parent, this)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option: Value = getItem(position)
        // The checked state comes only from query, so it survives rebinding and recycling.
        val selected: Boolean = query == option.value

        holder.bind(option, selected)
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun getItemId(position: Int): Long {
        // The id is derived from the hash of the option's id, or 0 when the id is null.
        return currentList[position].id?.hashCode()?.toLong() ?: 0L
    }

    override fun getFilter(): Filter = object : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList: ArrayList<Value> = ArrayList()

            // A null or empty constraint restores every option. Otherwise the filter keeps labels
            // that contain it, ignoring case in the default locale, and options without a label
            // never match: "car" keeps "Credit Card".
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(values)
            } else {
                val filterPattern = constraint.toString().lowercase(Locale.getDefault())
                filteredList.addAll(
                    values.filter {
                        it.label?.lowercase(Locale.getDefault())?.contains(filterPattern) ?: false
                    }
                )
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Falls back to an empty list when the results hold no list.
            val filteredList: MutableList<Value> = results?.values as? MutableList<Value> ?: arrayListOf()
            // Si que hay una query, entonces validamos el elemento seleccionado contra la nueva
            // lista de valores.
            if (query.isNotEmpty()) {
                val radioSelected = filteredList.filter { it.value == query }
                if (radioSelected.isEmpty()) {
                    query = ""
                    listener.onQueryChanged(query)
                }
            }
            // submitList diffs in the background; onCurrentListChanged runs once the new list is
            // applied.
            submitList(filteredList)
        }
    }

    /**
     * Rebinds the previously selected row, then stores the new value before rebinding its row so
     * that bind sees the new query; the listeners are called after both rows are refreshed.
     */
    override fun onPopUpAction(value: String, popUp: PopUp?) {
        if (query.isNotEmpty()) {
            notifyItemChanged(currentList.indexOfFirst { it.value == query })
        }

        query = value
        notifyItemChanged(currentList.indexOfFirst { it.value == query })

        listener.onPopUpSelected(popUp)
        listener.onQueryChanged(query)
    }

    /**
     * ListAdapter calls this after every submitted list is applied, including the one from
     * setOptions.
     */
    override fun onCurrentListChanged(previousList: MutableList<Value>, currentList: MutableList<Value>) {
        queryListener?.onEmptyStateChanged(currentList.isEmpty())
    }

    fun setOptions(
        options: List<Value>?
    ) {
        // Null options become an empty list.
        values = options ?: arrayListOf()
        submitList(values)
    }
    fun getValues(): List<Value> {
        return values
    }
    fun getListener(): OptionSelectionListener {
        return listener
    }
    fun getQuery(): String {
        return query
    }

    /**
     * The holder inflates its own row layout; its PopUpListener is the adapter, so taps lead back
     * to onPopUpAction.
     */
    class OptionViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val listener: PopUpListener
    ) : RecyclerView.ViewHolder(inflater.inflate(LayoutIds2.remedy_kyc_option_item, parent, false)) {

        private val labelView: TextView = itemView.findViewById(ResourceIds.remedy_kyc_item_option)!!
        private val descriptionView: LinkableLabel = itemView.findViewById(ResourceIds.remedy_kyc_item_option_description)!!
        private val radioButton: RadioButton = itemView.findViewById(ResourceIds.remedy_kyc_item_option_check)!!

        fun bind(option: Value, selected: Boolean) {
            // The label is rendered as HTML when present.
            option.label?.let { labelView.setHtmlText(it) }

            if (option.description != null) {
                descriptionView.visibility = View.VISIBLE
                descriptionView.text = option.description
            } else {
                descriptionView.visibility = View.GONE
            }

            // Click listener over the view
            itemView.setOnClickListener {
                notifySelected(option)
            }

            // Click listener over the radio button
            radioButton.setOnClickListener {
                notifySelected(option)
            }

            // Preselected option
            radioButton.isChecked = selected
        }

        private fun notifySelected(option: Value) {
            listener.onPopUpAction(option.value, option.popUp)
        }
    }

    /**
     * Items match only when they are equal as whole values; their contents are then compared by id
     * alone.
     */
    private class OptionDiffCallback : DiffUtil.ItemCallback<Value>() {
        override fun areItemsTheSame(oldItem: Value, newItem: Value): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Value, newItem: Value): Boolean {
            return oldItem.id == newItem.id
        }
    }
    /**
     * Optional; told whether the displayed list is empty each time a new list is applied.
     */
    interface QueryListener {
        fun onEmptyStateChanged(isEmpty: Boolean)
    }
}
