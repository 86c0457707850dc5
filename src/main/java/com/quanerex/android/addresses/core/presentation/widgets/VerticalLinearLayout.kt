/*
 * A LinearLayout that stacks its children vertically and, when constructed, sets layout params to
 * fill its parent in both width and height.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class VerticalLinearLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
    }
}
