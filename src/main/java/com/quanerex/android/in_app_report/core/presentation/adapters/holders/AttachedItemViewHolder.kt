/*
 * Builds and fills the cells of the attachment grid: create makes a bare ImageView sized from the
 * screen, and bind puts one attached image into it and sends taps back as an AttachedItemClick.
 */
package com.quanerex.android.in_app_report.core.presentation.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.in_app_report.core.presentation.model.AttachedImage
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItemClick

/**
 * A square thumbnail of an attached image.
 */
class AttachedItemViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {

    fun bind(item: AttachedImage, onItemClick: (AttachedItemClick) -> Unit) {
        imageView.contentDescription = item.attachment.name
        // A null thumbnail, from bytes that could not be decoded, leaves the cell empty.
        imageView.setImageBitmap(item.thumbnail)
        // The listener is set again on every bind, so a recycled cell reports the item it shows
        // now.
        imageView.setOnClickListener { onItemClick(AttachedItemClick(item)) }
    }

    companion object {
        fun create(parent: ViewGroup): AttachedItemViewHolder {
            // The height is a third of the screen width, with integer division, so 1080 pixels
            // give 360 and 1081 also give 360; the width follows the parent.
            val size = parent.resources.displayMetrics.widthPixels / 3
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return AttachedItemViewHolder(imageView)
        }
    }
}
