/*
 * Lists the challenge's options in a RecyclerView, with an extra header row at position 0 when
 * headerMissing is true. The view type is the layout id itself, so onCreateViewHolder inflates it
 * directly and picks the holder class from it. Option rows report checks back through
 * onOptionChecked, which applies the view model's selection rules and rebinds every row.
 */
package com.quanerex.android.remedy.challenges.multiple_options

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.remedy.dtos.MultipleOption
import remedy.challenge.MultipleOptionListener
import ui.recycler.BaseViewHolder
import app.remedy.resources.LayoutIds2
import remedy.viewholder.HeaderViewHolder
import remedy.viewholder.MultipleOptionViewHolder

internal class MultipleOptionsAdapter(private val challengeViewModel: MultipleOptionsViewModel) :
    MultipleOptionListener, RecyclerView.Adapter<BaseViewHolder<*>>() {

    override fun getItemViewType(position: Int): Int {
        return getHeaderViewType(position) ?: LayoutIds2.tapTargetRow
    }

    private fun getHeaderViewType(position: Int) =
        if (challengeViewModel.headerMissing && position == 0) LayoutIds2.header else null

    private fun headerItemCount() = if (challengeViewModel.headerMissing) 1 else 0

    /**
     * With the header row, position 0 binds the title and yields -1, which onBindViewHolder skips,
     * while position 3 maps to options[2]; without it, null tells the caller to use the position
     * unchanged.
     */
    private fun headerAdjustedPosition(holder: BaseViewHolder<*>, position: Int): Int? {
        var adjustedPosition: Int? = null
        if (challengeViewModel.headerMissing) {
            if (position == 0) {
                (holder as HeaderViewHolder).bind(challengeViewModel.headerTitle)
            }
            adjustedPosition = position - 1
        }
        return adjustedPosition
    }

    override fun getItemCount(): Int = challengeViewModel.options.size.plus(headerItemCount())

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val adjustedPosition = headerAdjustedPosition(holder, position) ?: position
        if (adjustedPosition >= 0) {
            (holder as MultipleOptionViewHolder).bind(challengeViewModel.options[adjustedPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            LayoutIds2.tapTargetRow -> MultipleOptionViewHolder(view, this)
            else -> HeaderViewHolder(view)
        }
    }

    /**
     * Every row is rebound because one check can change other options' checked state.
     */
    override fun onOptionChecked(option: MultipleOption.Option) {
        challengeViewModel.selectOption(option)
        notifyDataSetChanged()
    }

    companion object
}
