package remedy.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.StepAction
import remedy.steps.StepSelectionListener

/**
 * A row of a multi-step list: shows the step's label and hands a tap to the listener.
 */
class StepActionViewHolder(itemView: View, private val listener: StepSelectionListener?) : RecyclerView.ViewHolder(itemView) {

    fun bind(stepAction: StepAction) {
        itemView.findViewById<TextView>(ResourceIds.remedy_action_label)!!.text = stepAction.label
        itemView.setOnClickListener { listener?.onStepSelected(stepAction) }
    }
}
