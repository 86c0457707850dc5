package andes.boxselector

import andes.R
import android.content.Context
import android.util.AttributeSet

internal object AndesBoxSelectorItemReader {
    fun readAttributes(context: Context, attrs: AttributeSet?): BoxSelectorItemAttrs {
        // recycle runs in also, after every value has already been read into the constructor call.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AndesBoxSelectorItem)
        return BoxSelectorItemAttrs(
            selected = typedArray.getBoolean(R.styleable.AndesBoxSelectorItem_selected, false),
            enabled = typedArray.getBoolean(R.styleable.AndesBoxSelectorItem_enabled, true),
            error = typedArray.getBoolean(R.styleable.AndesBoxSelectorItem_error, false),
            radius = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_radius,
                context.resources.getDimension(R.dimen.box_selector_item_radius)
            ),
            generalPadding = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_padding, -1f),
            paddingBottom = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingBottom, -1f),
            paddingEnd = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingEnd, -1f),
            paddingRight = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingRight, -1f),
            paddingLeft = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingLeft, -1f),
            paddingStart = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingStart, -1f),
            paddingTop = typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingTop, -1f)
        ).also {
            typedArray.recycle()
        }
    }
}
