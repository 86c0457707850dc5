/*
 * Shows a URL proxy rule's actions as a RecyclerView list, with one label per ActionType. The
 * adapter keeps its own copy of the list that setActions hands it. A row click reports the row's
 * index through updateAction. A swipe, received through ItemSwipeListener, removes the row locally
 * and then reports its index through deleteListener, so callers deal only in positions, not Action
 * objects.
 */
package developer.urlproxy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import featureflags.ui.ItemSwipeListener
import res2.R

class ActionsAdapter(
    private val deleteListener: (position: Int) -> Unit,
    private val updateAction: (position: Int) -> Unit
) : RecyclerView.Adapter<ActionsAdapter.ActionViewHolder>(),
    ItemSwipeListener {

    /**
     * Replaced as a whole by setActions, and changed in place only by onItemSwiped.
     */
    private var actions: MutableList<Action> = mutableListOf()

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actions[position])
        // The position is read when the row is clicked and is passed to updateAction.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            // NO_POSITION appears when the holder is no longer tied to an item, such as during a
            // removal; such clicks are ignored.
            if (currentPosition != RecyclerView.NO_POSITION) handleUpdateClick(this@ActionsAdapter, currentPosition, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.developer_add_url_proxy_rule_action_item, parent, false)
        return ActionViewHolder(view)
    }

    override fun getItemCount() = actions.size

    fun setActions(action: List<Action>) {
        // Copied so swipe removals never change the list the caller passed in.
        actions = action.toMutableList()
        notifyDataSetChanged()
    }

    override fun onItemSwiped(position: Int) {
        // The position must be valid for the current list, or removeAt throws
        // IndexOutOfBoundsException.
        actions.removeAt(position)
        notifyItemRemoved(position)
        // The listener runs after the removal, as it may hand back its list through setActions.
        deleteListener(position)
    }

    private fun handleUpdateClick(adapter: ActionsAdapter, position: Int, view: View) = adapter.notifyUpdate(position)

    private fun notifyUpdate(position: Int) = updateAction(position)

    class ActionViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

        // requireViewById throws if the inflated layout has no label_button view.
        private val labelView: TextView = rowView.requireViewById(R.id.label_button)

        fun bind(addedAction: Action) {
            labelView.text = getActionLabel(addedAction.type)
        }

        // The when has no else branch, so each ActionType must have a label string here.
        private fun getActionLabel(actionType: ActionType): String = when (actionType) {
            ActionType.ADD_HEADER -> rowView.resources.getString(R.string.add_header)
            ActionType.ADD_QUERY -> rowView.resources.getString(R.string.add_query)
            ActionType.DELETE_HEADER -> rowView.resources.getString(R.string.delete_header)
            ActionType.DELETE_QUERY -> rowView.resources.getString(R.string.delete_query)
            ActionType.SET_BODY -> rowView.resources.getString(R.string.set_body)
            ActionType.SET_HEADER -> rowView.resources.getString(R.string.set_header)
            ActionType.SET_HOST -> rowView.resources.getString(R.string.set_host)
            ActionType.SET_PATH -> rowView.resources.getString(R.string.set_path)
            ActionType.SET_QUERY -> rowView.resources.getString(R.string.set_query)
        }
    }
}
