/*
 * Shows selectable options, starting with initialItems. When an Action is given, a button row
 * follows them. Tapping an option reports its value to the OptionListener. Tapping the button
 * replaces the visible list with fullItems and removes the button row. View types are the layout
 * resource ids themselves, so onCreateViewHolder inflates viewType directly.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setHtmlText
import app.remedy.resources.R
import app.remedy.utils.ButtonHierarchyMapper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Value

class OptionsAdapter(
    private val initialItems: List<Value>,
    private val fullItems: List<Value> = emptyList(),
    private val action: Action? = null,
    private val listener: OptionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var visibleItems: MutableList<Value> = initialItems.toMutableList()
    /**
     * With no action there is no button, so the list counts as fully shown from the start.
     */
    private var allItemsShown: Boolean = action == null

    /**
     * Clears first because visibleItems starts as a copy of initialItems. fullItems defaults to
     * empty, so if it is not given the list ends up empty.
     */
    private fun showAllOptions() {
        visibleItems.clear()
        visibleItems.addAll(fullItems)
        allItemsShown = true
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if(viewType == OPTION_VIEW_TYPE)
            OptionViewHolder(view, listener)
        else {
            ButtonViewHolder(view, object : ButtonListener {
                override fun onMoreClick() = showAllOptions()
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == OPTION_VIEW_TYPE)
            (holder as OptionViewHolder).bind(visibleItems[position])
        else (holder as ButtonViewHolder).bind(action)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the row just past the last option is the button. For example, with 3 visible items
        // and not all shown there are 4 rows, and position 3 is the button.
        return if (position == visibleItems.size && !allItemsShown) BUTTON_VIEW_TYPE else OPTION_VIEW_TYPE
    }

    // One extra row holds the "show more" button until all options are shown.
    override fun getItemCount(): Int {
        return if (!allItemsShown) visibleItems.size + 1 else visibleItems.size
    }

    class OptionViewHolder(view: View, private val listener: OptionListener) : RecyclerView.ViewHolder(view) {
        private val optionText: TextView = itemView.findViewById(R.id.remedy_item_option)!!

        fun bind(value: Value) {
            value.label?.let { optionText.setHtmlText(it) }
            itemView.setOnClickListener { listener.onOptionSelected(value.value) }
        }
    }

    class ButtonViewHolder(view: View, private val listener: ButtonListener) : RecyclerView.ViewHolder(view) {
        private val button: AndesButton = itemView.findViewById(R.id.remedy_item_button)!!

        /**
         * With a null action the button keeps its layout defaults and gets no click handler.
         */
        fun bind(action: Action?) {
            action?.let {
                button.text = it.label
                button.setHierarchy(ButtonHierarchyMapper.toHierarchy(it.viewType))
                button.setOnClickListener { listener.onMoreClick() }
            }
        }
    }

    interface OptionListener {
        fun onOptionSelected(value: String)
    }

    interface ButtonListener {
        fun onMoreClick()
    }

    companion object {
        private val OPTION_VIEW_TYPE = R.layout.remedy_item_option
        private val BUTTON_VIEW_TYPE = R.layout.remedy_item_button
    }

}
