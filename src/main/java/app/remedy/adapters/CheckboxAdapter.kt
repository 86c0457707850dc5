/*
 * Lists checkbox DTOs as tappable rows, with each row's Andes checkbox mirroring its item's
 * checked state. A tap on the row container flips the checkbox status itself, while a tap on the
 * checkbox goes through its own callback. Both paths end in updateCheckbox, which copies the
 * view's status back into the Checkbox object and then tells the listener. The list is kept as
 * passed in and its items are changed in place, so callers reading getCheckboxes see those edits.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ColorIds
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus
import com.quanerex.android.remedy.dtos.Checkbox
import com.quanerex.android.remedy.widgets.LinkableLabel

class CheckboxAdapter(checkboxList: List<Checkbox>, listener: OnCheckboxChangedListener) : RecyclerView.Adapter<CheckboxAdapter.CheckboxViewHolder>() {

    private var checkboxes: List<Checkbox> = checkboxList
    private var listener: OnCheckboxChangedListener = listener

    fun getCheckboxes(): List<Checkbox> {
        return checkboxes
    }

    override fun onBindViewHolder(holder: CheckboxViewHolder, position: Int) {
        holder.itemView.findViewById<ConstraintLayout>(ResourceIds.remedy_item_footer_checkbox_container)!!.apply {
            // Both listeners capture the position at bind time; a recycled view gets fresh
            // listeners on its next bind.
            setOnClickListener { onRowClick(this, this@CheckboxAdapter, position, it) }
        }
        holder.itemView.findViewById<LinkableLabel>(ResourceIds.remedy_item_footer_checkbox_label)!!
            .apply {
                text = getCheckboxes()[position].text
                setTextColor(ContextCompat.getColor(context, ColorIds.remedy_checkbox_text_color))
            }
        holder.itemView.findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!
            .apply {
                status = if (getCheckboxes()[position].isChecked) AndesCheckboxStatus.SELECTED else AndesCheckboxStatus.UNSELECTED
                setupCallback { onCheckboxClicked(this@CheckboxAdapter, position, this, it) }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds2.remedy_item_footer_checkbox, parent, false)
        return CheckboxViewHolder(view)
    }

    override fun getItemCount(): Int {
        return checkboxes.size
    }

    /**
     * Status is read from the view after it changed, so the model follows the checkbox: SELECTED
     * sets isChecked to true, and any other status sets it to false. The listener receives the
     * changed Checkbox object itself.
     */
    private fun updateCheckbox(position: Int, checkbox: AndesCheckbox) {
        checkboxes[position].apply {
            isChecked = checkbox.status == AndesCheckboxStatus.SELECTED
        }
        listener.onCheckboxChanged(checkboxes[position])
    }

    companion object {
        /**
         * Toggles by reading the current status: UNSELECTED becomes SELECTED, and any other status
         * becomes UNSELECTED. The model is updated only after the view, so it sees the new status.
         */
        private fun onRowClick(layout: ConstraintLayout, adapter: CheckboxAdapter, position: Int, view: View) {
            layout.findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!.status = layout.findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!.status.let {
                if (it == AndesCheckboxStatus.UNSELECTED) {
                    AndesCheckboxStatus.SELECTED
                } else {
                    AndesCheckboxStatus.UNSELECTED
                }
            }
            adapter.updateCheckbox(position, layout.findViewById(ResourceIds.remedy_item_footer_checkbox_checkbox)!!)
        }

        /**
         * findViewById on the checkbox matches the checkbox itself when its id is the given one;
         * otherwise the non-null assertion throws.
         */
        private fun onCheckboxClicked(adapter: CheckboxAdapter, position: Int, checkbox: AndesCheckbox, view: View) {
            adapter.updateCheckbox(position, checkbox.findViewById(ResourceIds.remedy_item_footer_checkbox_checkbox)!!)
        }

    }

    /**
     * Called once per toggle, with the updated item.
     */
    interface OnCheckboxChangedListener {
        fun onCheckboxChanged(checkbox: Checkbox)
    }

    inner class CheckboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
