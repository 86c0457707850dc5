/*
 * Holds a link's start and end offsets and checks that they fit a text: both non-negative, in
 * order, and end at most the text length.
 */
package text.links

import android.text.SpannableString

class TextLinkRange(
    val start: Int,
    val end: Int
){

    fun isValidFor(
        text: SpannableString
    ): Boolean {
        return start >= 0 && end >= 0 && start <= end && end <= text.length
    }

}
