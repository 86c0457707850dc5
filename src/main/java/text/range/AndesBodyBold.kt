/*
 * Index range; isInBounds accepts 2..5 on five-character text and rejects 3..2.
 */
package text.range

data class AndesBodyBold(val startIndex: Int, val endIndex: Int) {

    fun isInBounds(text: CharSequence): Boolean =
        startIndex >= 0 && endIndex >= 0 && startIndex <= endIndex && endIndex <= text.length
}
