/*
 * Shows a list of StyledListItem entries in a RecyclerView, each as a label beside an image. The
 * list is given at construction and never replaced, so the item count stays fixed.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ImageLoaderUtils
import com.quanerex.android.remedy.dtos.StyledListItem

class IconListAdapter(
    private val iconItem: List<StyledListItem>,
) : RecyclerView.Adapter<IconListAdapter.IconViewHolder>() {

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // The views are looked up again on every bind, because the holder caches none.
        val actionTextView = holder.itemView.findViewById<TextView>(ResourceIds.remedy_icon_item_label)!!
        val imageView = holder.itemView.findViewById<ImageView>(ResourceIds.remedy_icon_item_image)!!

        actionTextView.text = iconItem[position].label

        // Image loading is left to ImageLoaderUtils, which gets the row's context, the item's icon
        // and the target view.
        ImageLoaderUtils.loadImageIfPresent(holder.itemView.context, iconItem[position].icon, imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(LayoutIds2.remedy_icon_item, parent, false)
        return IconViewHolder(layoutInflater)
    }

    override fun getItemCount(): Int = iconItem.size

    class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
