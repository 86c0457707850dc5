/*
 * Turns AndesPagination XML attributes into an EditableInputFields holding the maximum number of
 * visible pages, which is 5 when the attribute is not set.
 */
package pagination

import android.content.Context
import android.util.AttributeSet
import com.quanerex.android.andesui.R

internal object PaginationParser {

    fun parse(context: Context, attrs: AttributeSet?): EditableInputFields {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AndesPagination)
        // also runs after construction, so the array is recycled once the value has been read.
        return EditableInputFields(
            typedArray.getInteger(
                R.styleable.AndesPagination_maxVisiblePages,
                5
            )
        ).also { typedArray.recycle() }
    }
}
