/*
 * Shows one selectable option as a title, a description and a checkbox, keeping the option's
 * isChecked field in step with the box. Views are found once at construction, and bind fills them
 * and installs click listeners that write the new state back and notify the
 * MultipleOptionListener.
 */
package remedy.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.MultipleOption.Option
import com.quanerex.android.remedy.widgets.LinkableLabel
import remedy.challenge.MultipleOptionListener
import ui.recycler.BaseViewHolder

class MultipleOptionViewHolder(
    itemView: View,
    private val mCheckboxListener: MultipleOptionListener
) : BaseViewHolder<Option>(itemView) {

    private val titleView = itemView.findViewById<TextView>(ResourceIds.multiple_options_check_title)!!
    private val descriptionView = itemView.findViewById<LinkableLabel>(ResourceIds.multiple_options_check_description)!!
    private val checkBox = itemView.findViewById<CheckBox>(ResourceIds.multiple_options_check_box)!!
    private val container = itemView.findViewById<ConstraintLayout>(ResourceIds.multiple_options_check_container)!!

    fun bind(option: Option?) {
        // A null option leaves every view and listener as an earlier bind set them.
        option?.let {
            it.name.isNullOrEmpty().apply {
                if (this) {
                    titleView.visibility = View.GONE
                } else {
                    titleView.visibility = View.VISIBLE
                    titleView.text = option.name
                }
            }
            it.description.isNullOrEmpty().apply {
                if (this) {
                    descriptionView.visibility = View.GONE
                } else {
                    descriptionView.visibility = View.VISIBLE
                    descriptionView.text = option.description
                }
            }

            checkBox.isChecked = option.isChecked
            // Listeners are replaced on every bind, so a recycled holder reports only the option
            // it now shows.
            checkBox.setOnClickListener { view ->
                option.isChecked = (view as CheckBox).isChecked
                mCheckboxListener.onOptionChecked(option)
            }
            // Tapping the row flips the box and then runs the checkbox listener, so both paths
            // update the option the same way; for example, an unchecked option becomes checked and
            // onOptionChecked receives it with isChecked true.
            container.setOnClickListener {
                checkBox.isChecked = !checkBox.isChecked
                checkBox.callOnClick()
            }
        }
    }
}
