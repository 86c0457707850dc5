/*
 * Shows each Action of a fixed list as a button in a RecyclerView and sends taps to
 * ChallengeViewModel.onAction. Every item is inflated from one layout. Binding sets the label, the
 * button hierarchy mapped from the action's viewType, and the enabled state. The view model grants
 * the enabled state only while every footer checkbox whose target equals the action's id is
 * checked.
 */
package remedy.challenge.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.LayoutIds
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action

internal class ChallengeActionAdapter(private var actionList: List<Action>, private var challengeViewModel: ChallengeViewModel) : RecyclerView.Adapter<ChallengeActionAdapter.ActionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutIds.remedy_challenge_action_item,
            parent, false
        )
        return ActionViewHolder(view)
    }

    override fun getItemCount() = actionList.size

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val andesButton = holder.itemView.findViewById<AndesButton>(
            ResourceIds.remedyChallengeActionButton)!!

        val action = actionList[position]
        andesButton.apply {
            // Computed once per bind: with two checkboxes targeting this id and one unchecked, the
            // button stays disabled until this item is bound again.
            isEnabled = challengeViewModel.isActionEnabled(action.id)
            visibility = View.VISIBLE
            text = actionList[position].label
            hierarchy = ButtonHierarchyMapper.toHierarchy(actionList[position].viewType)
            setOnClickListener {
                challengeViewModel.onAction(actionList[position])
            }
        }
    }

    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
