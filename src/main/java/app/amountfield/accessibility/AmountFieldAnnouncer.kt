/*
 * Announces field state changes to accessibility services: ModeOne first speaks the full-field
 * message, then every state except ModeThree speaks the error text, followed by the message when
 * one is given.
 */
package app.amountfield.accessibility

import android.view.View
import app.resources5.StringIds
import app.accessibility.withSpokenAmounts
import app.layout.LayoutMode

class AmountFieldAnnouncer {

    fun announceState(view: View, state: LayoutMode, message: CharSequence?) {
        val errorText = view.context.resources.getString(StringIds.amountFieldErrorText)
        val messageText = message?.withSpokenAmounts(view.context)
        // A null message leaves only the error text, with no trailing comma.
        val errorMessage = if (messageText == null) errorText else "$errorText, $messageText"
        val messageExceeded =
            view.context.resources.getString(StringIds.amountFieldIsFullAnnouncement)
        if (state == LayoutMode.ModeOne) {
            view.announceForAccessibility(messageExceeded)
        }
        if (state != LayoutMode.ModeThree)
            view.announceForAccessibility(errorMessage)
    }
}
