/*
 * Decides how the attachment grid animates changes by identity: two items match only if they are
 * the same instance, and their contents match only if they share one Attachment instance, so equal
 * data in new objects counts as a new item.
 */
package com.quanerex.android.in_app_report.core.presentation.adapters.diff

import androidx.recyclerview.widget.DiffUtil
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItem

class AttachedItemDiffCallback : DiffUtil.ItemCallback<AttachedItem>() {
    override fun areItemsTheSame(oldItem: AttachedItem, newItem: AttachedItem) = oldItem === newItem

    override fun areContentsTheSame(oldItem: AttachedItem, newItem: AttachedItem) =
        oldItem.attachment === newItem.attachment
}
