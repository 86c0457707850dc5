/*
 * A RecyclerView adapter over a fixed list of options: each row is inflated as a bare TextView and
 * bound by position, the list size sets the row count, and taps go to the one Listener given at
 * construction.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.user_blocker.R
import com.quanerex.android.user_blocker.dtos.Action

/**
 * One row per link option, showing its label; a tap hands the option's type and link to the listener.
 */
class LinkOptionsAdapter(
    private val options: List<Action>,
    private val listener: Listener
) : RecyclerView.Adapter<LinkOptionsAdapter.ViewHolder>() {

    interface Listener {
        fun onLinkAction(type: String, link: String)
    }

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * The row layout's root must be a TextView, because the inflated view is cast to one;
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_blocker_link_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.label.text = option.label
        /**
         * The click listener is set again on every bind, so a recycled row reports the option now
         * at its position, not the one it showed before.
         */
        holder.label.setOnClickListener { listener.onLinkAction(option.type, option.link) }
    }

    override fun getItemCount(): Int = options.size
}
