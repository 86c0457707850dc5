package app.customtabs

import android.net.Uri

/**
 * A link to open (a deep link, a web page, an outside app or "exit") and whether the screen that
 * opens it closes, or clears the screens under it.
 */
class AccessoryEvent private constructor(
    val type: String,
    val link: String,
    val finish: Boolean,
    val title: String? = null,
    val clearStack: Boolean = false,
    val flags: Int = 0
) {
    val modal = false
    val removeTransition = false
    val uri: Uri? = null

    class Builder(private val type: String, private val link: String) {
        private var finish = false
        private var title: String? = null
        private var clearStack = false
        private var flags = 0

        fun finish(finish: Boolean) = apply { this.finish = finish }

        fun setTitle(title: String?) = apply { this.title = title }

        fun withClearTask(clearTask: Boolean) = apply { this.clearStack = clearTask }

        fun withFlags(flags: Int) = apply { this.flags = flags }

        fun build() = AccessoryEvent(type, link, finish, title, clearStack, flags)
    }
}
