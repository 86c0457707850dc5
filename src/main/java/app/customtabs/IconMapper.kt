package app.customtabs

/**
 * Maps the icon names that the remedy server sends to the app's own image names.
 */
class IconMapper private constructor() {

    /**
     * The on-demand resource name of an icon: the server already names it by its resource.
     */
    fun getStringById(name: String): String = name

    companion object {
        private val instance = IconMapper()

        @JvmStatic
        fun getInstance(): IconMapper = instance
    }
}
