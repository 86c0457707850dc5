package app.customtabs

import android.content.Context

/**
 * Maps the icon names that the remedy server sends to the app's own image names.
 */
class IconMapper private constructor() {

    /**
     * The on-demand resource name of an icon: the server already names it by its resource.
     */
    fun getStringById(name: String): String = name

    /**
     * The app's drawable of an icon name, 0 when the app has none.
     */
    fun getIconResource(name: String?, context: Context): Int =
        if (name == null) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)

    companion object {
        private val instance = IconMapper()

        @JvmStatic
        fun getInstance(): IconMapper = instance
    }
}
