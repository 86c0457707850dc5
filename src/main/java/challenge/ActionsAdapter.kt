/*
 * Renders one button per Action in a RecyclerView and keeps each button's enabled flag in step
 * with the card checkboxes. At bind time the enabled state comes from CardListViewModel. Any new
 * value on its checkboxStates LiveData makes the adapter rebind every row, which recomputes the
 * flags. A click hands the row's Action to the view model's handleAction.
 */
package challenge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action

class ActionsAdapter(
    private val actionList: List<Action>,
    private val challengeViewModel: CardListViewModel,
    private val viewLifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<ActionsAdapter.ActionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        // Re-bind the buttons whenever the checkbox-derived enabled states change
        challengeViewModel.checkboxStates.observe(viewLifecycleOwner) { states ->
            notifyDataSetChanged()
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds2.remedy_item_action, parent, false)
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val button = holder.itemView.findViewById<AndesButton>(ResourceIds.remedy_item_action_button)!!
        val action = actionList[position]

        // The result is true unless some card whose checkbox targets this action id is still
        // unchecked, and it is also true when there are no cards.
        val isEnabled = challengeViewModel.isActionEnabled(action.id)
        button.isEnabled = isEnabled

        button.visibility = View.VISIBLE
        button.setText(actionList[position].label)
        button.hierarchy = ButtonHierarchyMapper.toHierarchy(actionList[position].viewType)
        // The button's label, hierarchy and click target all come from the Action at the bound
        // position.
        button.setOnClickListener {
            challengeViewModel.handleAction(actionList[position])
        }
    }

    override fun getItemCount(): Int = actionList.size

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
