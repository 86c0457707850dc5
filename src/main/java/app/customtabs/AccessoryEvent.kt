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
    val flags: Int = 0,
    val uri: Uri? = null,
    val redirect: Boolean = false,
    val trackable: Boolean = false
) {
    val modal = false
    val removeTransition = false

    class Builder @JvmOverloads constructor(private val type: String?, private val link: String?, private val uri: Uri? = null) {
        private var finish = false
        private var title: String? = null
        private var clearStack = false
        private var flags = 0
        private var redirect = false
        private var trackable = false

        constructor(type: String, uri: Uri) : this(type, uri.toString(), uri)

        fun finish(finish: Boolean) = apply { this.finish = finish }

        fun setTitle(title: String?) = apply { this.title = title }

        fun withClearTask(clearTask: Boolean) = apply { this.clearStack = clearTask }

        fun withFlags(flags: Int) = apply { this.flags = flags }

        fun setRedirect(redirect: Boolean) = apply { this.redirect = redirect }

        fun setTrackable(trackable: Boolean) = apply { this.trackable = trackable }

        fun build() = AccessoryEvent(type.orEmpty(), link.orEmpty(), finish, title, clearStack, flags, uri, redirect, trackable)
    }
}
