/*
 * Filters items to those whose normalized text contains the normalized query, keeping input order.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data.filteringmodes

import com.quanerex.android.commons.serialization.annotations.Model
import stringutils.StringUtils
import java.util.Locale

@Model
class ContainsFilteringMode : FilteringMode(TYPE) {
    private fun normalizeText(text: String) = text.lowercase(Locale.US).let { StringUtils.stripAccents(it) }.replace("(\\p{Punct}| )".toRegex(), "")

    override fun <T> filter(items: List<T>, text: String, stringConverter: (T) -> String): List<T> {
        val normalizedText = normalizeText(text)
        // Both sides go through normalizeText, so "Av. São Paulo" becomes "avsaopaulo" and matches
        // the query "sao pa" ("saopa"). A blank query normalizes to "", which every string
        // contains, so all items pass.
        return items.filterTo(arrayListOf()) {
            normalizeText(stringConverter(it)).contains(normalizedText)
        }
    }

    companion object {
        const val TYPE = "contains"
    }
}
