package com.quanerex.android.andesui.list.utils

import android.view.View
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.AndesListViewItem

/**
 * Feeds an [AndesList]: how many rows it has, what each row shows, and what a tap on a row does.
 */
interface AndesListDelegate {
    /**
     * Describes the row at the position; the row's view is given to fill parts of it (an icon).
     * A null row shows nothing.
     */
    fun getItem(andesList: AndesList, view: View, position: Int): AndesListViewItem?

    /**
     * The number of rows.
     */
    fun getItemCount(andesList: AndesList): Int

    /**
     * The row at the position was tapped.
     */
    fun onItemClick(andesList: AndesList, position: Int)
}
