package com.quanerex.android.andesui.list.utils

import android.view.View
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.AndesListViewItem

/**
 * Feeds an [AndesList]: how many rows it has, what each row shows, and what a tap on a row does.
 * The screens and the dropdown name it d_2.
 */
interface d_2 {
    /**
     * Describes the row at the position; the row's view is given to fill parts of it (an icon).
     * A null row shows nothing.
     */
    fun I1(andesList: AndesList, view: View, position: Int): AndesListViewItem?

    /**
     * The number of rows.
     */
    fun s0(andesList: AndesList): Int

    /**
     * The row at the position was tapped.
     */
    fun w0(andesList: AndesList, position: Int)
}

typealias AndesListDelegate = d_2
