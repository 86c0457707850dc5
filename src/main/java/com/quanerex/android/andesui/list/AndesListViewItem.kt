package com.quanerex.android.andesui.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.quanerex.android.andesui.list.size.AndesListViewItemSize

/**
 * What one row of an [AndesList] shows: a main text, an optional supporting text under it, a
 * divider, and on the right a drawable (a chevron) or a check mark. A row with its own view shows
 * that view instead. With no arguments the row is empty.
 */
open class AndesListViewItem(
    val title: String = "",
    val supportingText: String? = null,
    val size: AndesListViewItemSize = AndesListViewItemSize.MEDIUM,
    val showDivider: Boolean = false,
    val itemView: View? = null,
    val rightDrawable: Drawable? = null,
    val rightContentVisible: Boolean = false
)

/**
 * A row of text, as the screens name it.
 */
class AndesListViewItemSimple(
    context: Context,
    mainText: String = "",
    supportingText: String? = null,
    rightContentVisible: Boolean = false,
    size: AndesListViewItemSize = AndesListViewItemSize.MEDIUM,
    showDivider: Boolean = false,
    itemView: View? = null
) : AndesListViewItem(mainText, supportingText, size, showDivider, itemView, rightContentVisible = rightContentVisible) {

    /**
     * A row that shows the given view.
     */
    constructor(context: Context, showDivider: Boolean, viewType: AndesListViewItemSize, itemView: View?) :
        this(context, size = viewType, showDivider = showDivider, itemView = itemView)
}

/**
 * A row of text with an arrow on its right.
 */
class AndesListViewItemChevron(
    context: Context,
    text: String,
    size: AndesListViewItemSize = AndesListViewItemSize.MEDIUM,
    arrow: Drawable? = null
) : AndesListViewItem(text, size = size, rightDrawable = arrow)
