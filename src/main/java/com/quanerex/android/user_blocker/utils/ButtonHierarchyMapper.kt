/*
 * Maps a view type to a button hierarchy: border_button gives QUIET, link gives TRANSPARENT, and
 * button, null or anything else gives LOUD.
 */
package com.quanerex.android.user_blocker.utils

import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy

object ButtonHierarchyMapper {
    fun fromViewType(viewType: String?): AndesButtonHierarchy {
        return when (viewType) {
            "border_button" -> AndesButtonHierarchy.QUIET
            "button" -> AndesButtonHierarchy.LOUD
            "link" -> AndesButtonHierarchy.TRANSPARENT
            else -> AndesButtonHierarchy.LOUD
        }
    }
}
