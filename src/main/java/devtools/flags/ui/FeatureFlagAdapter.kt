/*
 * Shows feature flags as switch rows in a RecyclerView. Tapping a switch copies its checked state
 * into the flag and reports the flag through itemListener. Swiping a row reports the flag through
 * deleteListener, then drops the row from the list. The list starts as the constructor's argument
 * and is replaced by a copy when updateFlags runs.
 */
package devtools.flags.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.featureflags.FeatureFlag
import featureflags.ui.ItemSwipeListener
import res2.LayoutIds
import res2.ViewIds

internal class FeatureFlagAdapter(
    data: MutableList<FeatureFlag>,
    private val itemListener: (FeatureFlag) -> Unit,
    private val deleteListener: (FeatureFlag) -> Unit
) : RecyclerView.Adapter<FeatureFlagAdapter.FlagViewHolder>(), ItemSwipeListener {

    /**
     * This holds the caller's own list, so swipe removals change that list too, until updateFlags
     * swaps in a copy.
     */
    private var flags: MutableList<FeatureFlag> = data

    override fun onBindViewHolder(holder: FlagViewHolder, position: Int) {
        val featureFlag = flags[position]
        holder.bind(featureFlag)
        // The listener is set again on every bind, so a recycled holder reports the flag now at
        // its position, not the one it showed before.
        holder.toggle.setOnClickListener {
            handleFlagClick(featureFlag, holder, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlagViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context).inflate(
            LayoutIds.feature_flag_switch_row, parent, false
        )
        return FlagViewHolder(adapterLayout)
    }

    override fun getItemCount(): Int = flags.size

    fun updateFlags(featureFlags: List<FeatureFlag>) {
        this.flags = featureFlags.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * The delete callback runs before the row is removed, so it still sees the flag in the list.
     * The position must be a valid index.
     */
    override fun onItemSwiped(position: Int) {
        val flagToRemove = flags[position]
        deleteListener(flagToRemove)
        this.flags.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun handleFlagClick(featureFlag: FeatureFlag, holder: FlagViewHolder, view: View) {
        // The flag is changed in place, so the same instance in the list keeps the new status when
        // the row binds again.
        featureFlag.status = holder.toggle.isChecked
        itemListener(featureFlag)
    }

    class FlagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val toggle: SwitchCompat = itemView.requireViewById(ViewIds.switch_row)
        private val label: TextView = itemView.requireViewById(ViewIds.label)

        fun bind(featureFlag: FeatureFlag) {
            toggle.isChecked = featureFlag.status
            label.text = featureFlag.name
        }
    }
}
