/*
 * Announces how many characters remain once the text reaches 80% of the maximum length, but only
 * for fields whose maximum is at least the threshold.
 */
package ui.accessibility

import android.view.View
import app.resources5.PluralIds

class CounterAnnouncer {

    fun announceCharsLeft(
        view: View,
        maxLength: Int,
        threshold: Int = DEFAULT_ANNOUNCE_THRESHOLD,
        text: String,
    ) {
        if (maxLength < threshold) return

        // This is integer math: maxLength 50 gives limit 40 and charsLeft 10. The message fires
        // only when the length equals exactly 40, not on later keystrokes.
        val limit = maxLength * CHAR_LIMIT_PERCENTAGE / PERCENTAGE
        val charsLeft = maxLength - limit

        if (text.length == limit) {
            val message = view.context.resources.getQuantityString(
                PluralIds.charactersLeft,
                charsLeft,
                charsLeft,
            )
            view.announceForAccessibility(message)
        }
    }

    private companion object {
        private const val DEFAULT_ANNOUNCE_THRESHOLD = 20
        private const val CHAR_LIMIT_PERCENTAGE = 80
        private const val PERCENTAGE = 100
    }
}
