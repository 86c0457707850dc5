/*
 * Renders Action links as text rows; tapping a row turns its Action into an AccessoryEvent and
 * hands it to the optional LinkHandler. Each view holder inflates its layout and finds its label
 * once, at creation, so bind only sets the label text and the click listener.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.Action
import remedy.challenge.LinkHandler
import app.customtabs.AccessoryEvent

class LinksAdapter(
    private val links: List<Action>,
    private val linker: LinkHandler?
) : RecyclerView.Adapter<LinksAdapter.LinkViewHolder>() {

    override fun getItemCount(): Int {
        return links.size
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        holder.bind(links[position], linker)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LinkViewHolder(inflater, parent)
    }

    class LinkViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(LayoutIds2.remedy_item_linktext, parent, false)) {

        private val labelView: TextView = itemView.findViewById(ResourceIds.remedy_item_linktext_name)!!

        fun bind(link: Action, linker: LinkHandler?) {
            labelView.text = link.label
            // The listener is replaced on every bind, so a recycled row acts on the link it
            // currently shows.
            itemView.setOnClickListener { view -> onLinkClick(linker, link, view) }
        }

        private fun onLinkClick(linker: LinkHandler?, link: Action, view: View) {
            // With a null handler the tap does nothing. A missing type defaults to "url" and a
            // missing link to an empty string, and the label becomes the title.
            linker?.handleAction(
                AccessoryEvent.Builder(link.type ?: "url", link.link ?: "")
                    .setTitle(link.label)
                    .build()
            )
        }
    }

}
