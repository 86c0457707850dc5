package remedy.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.Action

/**
 * A row of a list of link actions: shows the action's label and hands a tap to the listener.
 */
class ActionViewHolder(itemView: View, private val listener: ActionClickListener?) : RecyclerView.ViewHolder(itemView) {

    fun bind(action: Action) {
        itemView.findViewById<TextView>(ResourceIds.remedy_action_label)!!.text = action.label
        itemView.setOnClickListener { listener?.onActionLinkSelected(action) }
    }

    interface ActionClickListener {
        fun onActionLinkSelected(action: Action)
    }
}
