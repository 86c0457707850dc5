/*
 * Reads the AndesBoxSelectorItem styled attributes from XML into a BoxSelectorItemAttrs. Defaults
 * are unselected, enabled, no error and the standard radius dimension.
 */
package andes.boxselector

import andes.R
import android.content.Context
import android.util.AttributeSet

internal object AndesBoxSelectorItemReader {
    fun readAttributes(context: Context, attrs: AttributeSet?): BoxSelectorItemAttrs {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AndesBoxSelectorItem)
        // The arguments are positional: the three flags, then radius, then general, top, bottom,
        // left, right, start and end padding. Each padding defaults to -1 to mark it unset, and
        // the configuration factory's padding check treats -1 as missing.
        return BoxSelectorItemAttrs(
            typedArray.getBoolean(R.styleable.AndesBoxSelectorItem_selected, false),
            typedArray.getBoolean(R.styleable.AndesBoxSelectorItem_enabled, true),
            typedArray.getBoolean(R.styleable.AndesBoxSelectorItem_error, false),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_radius,
                context.resources.getDimension(R.dimen.box_selector_item_radius)
            ),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_padding, -1f),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingTop, -1f),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingBottom, -1f),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingLeft, -1f),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingRight, -1f),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingStart, -1f),
            typedArray.getDimension(R.styleable.AndesBoxSelectorItem_paddingEnd, -1f)
        ).also {
            // recycle runs only after every value has been read, since a recycled TypedArray must
            // not be used again.
            typedArray.recycle()
        }
    }
}
