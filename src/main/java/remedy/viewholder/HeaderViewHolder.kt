/*
 * Shows a header string in a title TextView that is looked up once at construction.
 */
package remedy.viewholder

import android.view.View
import android.widget.TextView
import app.remedy.resources.ResourceIds
import ui.recycler.BaseViewHolder

class HeaderViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

    private val titleView = itemView.findViewById<TextView>(ResourceIds.multiple_options_header_title)!!

    /**
     * A null title leaves the view untouched, keeping whatever a previous bind set.
     */
    fun bind(s: String?) {
        s?.let {
            titleView.visibility = View.VISIBLE
            titleView.text = it
        }
    }
}
