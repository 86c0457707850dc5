package links

import android.text.method.LinkMovementMethod

/**
 * Sends a tap on a link of the text to its span; one instance serves every label.
 */
class LinkTouchMovementMethod : LinkMovementMethod() {

    companion object {
        private val instance = LinkTouchMovementMethod()

        @JvmStatic
        fun getInstance(): LinkTouchMovementMethod = instance
    }
}
