/*
 * Reads the sticky view id from AndesStickyScroll XML attributes into a StickyScrollConfig, with
 * -1 when no id is set.
 */
package stickyscroll

import android.content.Context
import android.util.AttributeSet
import com.quanerex.android.andesui.R

internal object StickyScrollParser {

    fun parse(context: Context, attrs: AttributeSet?): StickyScrollConfig {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AndesStickyScroll)
        return StickyScrollConfig(
            typedArray.getResourceId(R.styleable.AndesStickyScroll_stickyViewId, -1)
        ).also {
            // Recycled only after the id has been copied into the config.
            typedArray.recycle()
        }
    }
}
