package app.customtabs

import android.net.Uri
import android.os.Bundle

/**
 * A link to open (a deep link, a web page, an outside app or "exit") and whether the screen that
 * opens it closes, or clears the screens under it.
 */
class AccessoryEvent private constructor(
    val type: String,
    val link: String,
    val finish: Boolean,
    val title: String? = null,
    val clearStack: Boolean = false
) {
    val modal = false
    val removeTransition = false
    val flags = 0
    val options: Bundle? = null
    val uri: Uri? = null

    class Builder(private val type: String, private val link: String) {
        private var finish = false
        private var title: String? = null
        private var clearStack = false

        fun finish(finish: Boolean) = apply { this.finish = finish }

        fun setTitle(title: String?) = apply { this.title = title }

        fun withClearTask(clearTask: Boolean) = apply { this.clearStack = clearTask }

        fun build() = AccessoryEvent(type, link, finish, title, clearStack)
    }
}
