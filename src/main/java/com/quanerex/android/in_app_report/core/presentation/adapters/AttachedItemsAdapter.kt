/*
 * Shows attached report items in a RecyclerView, diffing lists with AttachedItemDiffCallback,
 * inflating rows through AttachedItemViewHolder and passing each row's clicks to the callback
 * given at construction.
 */
package com.quanerex.android.in_app_report.core.presentation.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.quanerex.android.in_app_report.core.presentation.adapters.diff.AttachedItemDiffCallback
import com.quanerex.android.in_app_report.core.presentation.adapters.holders.AttachedItemViewHolder
import com.quanerex.android.in_app_report.core.presentation.model.AttachedImage
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItem
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItemClick

/**
 * The click callback defaults to a no-op, so an adapter built without one still binds rows but
 * ignores their clicks.
 */
class AttachedItemsAdapter(
    private val onItemClick: (AttachedItemClick) -> Unit = {}
) : ListAdapter<AttachedItem, AttachedItemViewHolder>(AttachedItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AttachedItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: AttachedItemViewHolder, position: Int) {
        // Only AttachedImage items are bound; an item of any other AttachedItem subtype throws
        // while binding, so adding a subtype means adding a branch here.
        when (val item = getItem(position)) {
            is AttachedImage -> holder.bind(item, onItemClick)
            else -> throw UnsupportedClassVersionError()
        }
    }

    fun submitItems(items: List<AttachedItem>) {
        submitList(items)
        // Forces a full refresh after submitting the new list.
        notifyDataSetChanged()
    }
}
