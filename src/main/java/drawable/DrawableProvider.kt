package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import app.ui2.DrawableLoader

/**
 * The UI kit's drawables by name; null when the kit has none of that name.
 */
class DrawableProvider(private val context: Context) {
    fun getDrawable(drawableName: String): Drawable? = DrawableLoader.loadDrawable(context, drawableName)
}
