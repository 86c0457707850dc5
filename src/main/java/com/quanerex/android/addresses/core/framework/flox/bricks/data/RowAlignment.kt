package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.view.View
import android.view.ViewGroup
import res.RowResIds

/** The three columns of a row brick: the slot each fills and the bricks the row lists for it. */
enum class RowHorizontalAlignment(private val slotId: Int, val bricksGetter: (RowData) -> List<String>) {
    LEFT(RowResIds.left, RowData::left),
    CENTER(RowResIds.center, RowData::center),
    RIGHT(RowResIds.right, RowData::right);

    /** The index of this column's slot in the row; a row with a single wrapping slot holds every column in it. */
    fun getPosition(row: ViewGroup): Int =
        row.findViewById<View>(slotId)?.let(row::indexOfChild)?.takeIf { it >= 0 } ?: 0
}

/** Where a row's columns sit vertically. */
enum class RowVerticalAlignment { TOP, CENTER, BOTTOM }
