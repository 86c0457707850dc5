/*
 * Supplies the primary-style background and its color tokens; each getter resolves a FabTokens
 * value from a resource id, falling back to Colors.primaryEnabled for normal and
 * Colors.accentEnabled for pressed and disabled.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable
import app.color.ColorToken
import andes.fab.FabTokens
import app.resources5.Colors
import app.resources5.ResourceIds2

object PrimaryBackgroundFactory : BackgroundDrawableFactory() {

    override fun getNormalColor(context: Context): ColorToken {
        return FabTokens.resolveFabToken(context, ResourceIds2.primaryNormalColor, Colors.primaryEnabled)
    }

    override fun getPressedColor(context: Context): ColorToken {
        return FabTokens.resolveFabToken(context, ResourceIds2.primaryPressedColor, Colors.accentEnabled)
    }

    override fun getDisabledColor(context: Context): ColorToken {
        return FabTokens.resolveFabToken(context, ResourceIds2.primaryDisabledColor, Colors.accentEnabled)
    }

    /**
     * The drawable uses the primary background ids from createNormalColorConfig, not the colors
     * returned by the getters above.
     */
    override fun createBackground(context: Context, borderRadius: Float): Drawable {
        val colorConfig = BackgroundDrawables.createNormalColorConfig(context)
        return BackgroundDrawables.createStateDrawable(context, borderRadius, colorConfig)
    }
}
