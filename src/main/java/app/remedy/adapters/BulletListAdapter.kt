/*
 * Shows a nullable list of strings as RecyclerView rows, each row pairing the item text with one
 * shared symbol rendered as HTML. Every row is inflated from the same layout.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setHtmlText
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds

class BulletListAdapter(
    private val bulletListItems: List<String>?,
    private val bulletListSymbol: String?
) : RecyclerView.Adapter<BulletListAdapter.BulletViewHolder>() {
    override fun getItemCount(): Int {
        // A null list yields zero rows, so binding never asks for a position in it.
        return bulletListItems?.size ?: emptyList<String>().size
    }

    override fun onBindViewHolder(holder: BulletViewHolder, position: Int) {
        val label = holder.itemView.findViewById<TextView>(ResourceIds.remedy_bullet_item_label)!!
        val symbol = holder.itemView.findViewById<TextView>(ResourceIds.remedy_bullet_item_symbol)!!
        label.text = bulletListItems?.get(position)
        // The same symbol goes on every row; a null symbol leaves the symbol view's text
        // unchanged.
        bulletListSymbol?.let { symbol.setHtmlText(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds2.remedy_bullet_item, parent, false)
        return BulletViewHolder(view)
    }

    class BulletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
