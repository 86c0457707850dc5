/*
 * Shows feature flags as plain text rows by name in a RecyclerView and passes the tapped flag to
 * the listener. The list is fixed when the adapter is built, and this class offers no way to
 * replace it.
 */
package devtools.flags.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.featureflags.FeatureFlag
import res2.LayoutIds
import res2.ViewIds

internal class FeatureFlagListAdapter(
    data: List<FeatureFlag>,
    private val listener: (FeatureFlag) -> Unit
) : RecyclerView.Adapter<FeatureFlagListAdapter.FlagListViewHolder>() {

    private val flags: List<FeatureFlag> = data

    override fun onBindViewHolder(holder: FlagListViewHolder, position: Int) {
        val featureFlag = flags[position]
        holder.bind(featureFlag)
        // Only the label reacts to taps. The listener is set again on each bind, so a recycled row
        // reports the flag at its current position.
        holder.label.setOnClickListener {
            handleFlagClick(featureFlag, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlagListViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context).inflate(
            LayoutIds.feature_flag_row, parent, false
        )
        return FlagListViewHolder(adapterLayout)
    }

    override fun getItemCount(): Int = flags.size

    /**
     * The tapped view is ignored; only the flag reaches the listener.
     */
    private fun handleFlagClick(featureFlag: FeatureFlag, view: View) {
        listener(featureFlag)
    }

    class FlagListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = itemView.requireViewById(ViewIds.label)

        fun bind(featureFlag: FeatureFlag) {
            label.text = featureFlag.name
        }
    }
}
