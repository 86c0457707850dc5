/*
 * Shows each Action as a button in a RecyclerView row, letting MultipleOptionsViewModel decide
 * from the action's conditional behaviour whether the button is enabled and visible, and sending
 * clicks back through performAction. Creating a holder also subscribes to anyOptionChecked, so
 * each change in checked options triggers a full rebind that re-evaluates those conditions.
 */
package com.quanerex.android.remedy.challenges.multiple_options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper

internal class ActionsAdapter(
    private var actionList: List<Action>,
    private var challengeViewModel: MultipleOptionsViewModel,
    private var viewLifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<ActionsAdapter.ActionViewHolder>() {

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        challengeViewModel.anyOptionChecked.observe(viewLifecycleOwner) {
            notifyDataSetChanged()
        }

        val view: View = LayoutInflater.from(parent.context).inflate(LayoutIds2.actionButton, parent, false)
        return ActionViewHolder(view)
    }

    override fun getItemCount(): Int = actionList.size

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val button: AndesButton = holder.itemView.findViewById(ResourceIds.button)!!

        val action = actionList[position]
        // The button's current enabled and visible states go in as the last argument to the
        // evaluator, so a rebind starts from whatever the recycled view last held.
        button.isEnabled = challengeViewModel.isEnabledFor(action.conditionalBehaviour, button.isEnabled)
        button.visibility =
            if (challengeViewModel.isVisibleFor(action.conditionalBehaviour, button.visibility == View.VISIBLE)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        button.text = actionList[position].label
        button.hierarchy = ButtonHierarchyMapper.toHierarchy(actionList[position].viewType)
        // The click posts the action at this bound position to the view model.
        button.setOnClickListener {
            challengeViewModel.performAction(actionList[position])
        }
    }
}
