/*
 * Shows a list of Action objects as buttons in a RecyclerView and reports taps to an
 * ActionListener. Every row inflates the same item layout. Binding sets the button's label,
 * derives its hierarchy from the action's viewType and attaches a click handler.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action

class ActionListAdapter(
    var actionList: List<Action>,
    var listener: ActionListener,
) : RecyclerView.Adapter<ActionListAdapter.ActionViewHolder>() {

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        // The button is made visible on every bind, so a recycled row always shows it.
        val actionButton = holder.itemView.findViewById<AndesButton>(ResourceIds.remedy_action_button)!!.apply {
            visibility = View.VISIBLE
            text = actionList[position].label
            hierarchy = ButtonHierarchyMapper.toHierarchy(actionList[position].viewType)
            setOnClickListener {
                // The action is looked up in actionList when the button is tapped, not when it is
                // bound.
                listener.onActionSelected(actionList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(LayoutIds2.remedy_action_item, parent, false)
        return ActionViewHolder(layoutInflater)
    }

    override fun getItemCount(): Int = actionList.size

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    interface ActionListener {
        fun onActionSelected(action: Action)
    }
}
