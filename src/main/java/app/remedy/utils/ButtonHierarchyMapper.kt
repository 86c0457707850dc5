package app.remedy.utils

import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy

/**
 * Maps server-provided viewType strings to [AndesButtonHierarchy] values.
 *
 *   "button"        → LOUD
 *   "border_button" → QUIET
 *   "link"          → TRANSPARENT
 *   anything else   → LOUD        (default)
 */
internal object ButtonHierarchyMapper {

    /**
     * Matching is exact and case-sensitive. Null, or a new or misspelled server value, quietly
     * renders as LOUD rather than failing.
     */
    @JvmStatic
    fun toHierarchy(viewType: String?): AndesButtonHierarchy = when (viewType) {
        "button" -> AndesButtonHierarchy.LOUD
        "border_button" -> AndesButtonHierarchy.QUIET
        "link" -> AndesButtonHierarchy.TRANSPARENT
        else -> AndesButtonHierarchy.LOUD
    }
}
