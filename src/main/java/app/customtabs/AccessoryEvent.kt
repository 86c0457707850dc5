package app.customtabs

/**
 * A link to open (a deep link, a web page, an outside app or "exit") and whether the screen that
 * opens it closes.
 */
class AccessoryEvent private constructor(val type: String, val link: String, val finish: Boolean, val title: String? = null) {
    val clearStack = false
    val modal = false
    val removeTransition = false

    class Builder(private val type: String, private val link: String) {
        private var finish = false
        private var title: String? = null

        fun finish(finish: Boolean) = apply { this.finish = finish }

        fun setTitle(title: String?) = apply { this.title = title }

        fun build() = AccessoryEvent(type, link, finish, title)
    }
}
