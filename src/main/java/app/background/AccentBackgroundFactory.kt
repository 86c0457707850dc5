/*
 * Supplies the accent-style button background and its color tokens, each token resolved through
 * FabTokens from a resource id with a Colors fallback.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable
import app.color.ColorToken
import andes.fab.FabTokens
import app.resources5.Colors
import app.resources5.ResourceIds2

object AccentBackgroundFactory : BackgroundDrawableFactory() {

    override fun getNormalColor(context: Context): ColorToken {
        return FabTokens.resolveFabToken(context, ResourceIds2.accentNormalColor, Colors.accentEnabled)
    }

    override fun getPressedColor(context: Context): ColorToken {
        return FabTokens.resolveFabToken(context, ResourceIds2.accentPressedColor, Colors.primaryEnabled)
    }

    override fun getDisabledColor(context: Context): ColorToken {
        return FabTokens.resolveFabToken(context, ResourceIds2.accentDisabledColor, Colors.primaryEnabled)
    }

    /**
     * Builds the drawable from createAccentColorConfig, whose accent background ids differ from
     * those read by the three getters above, so changing those getters leaves this drawable
     * unchanged.
     */
    override fun createBackground(context: Context, borderRadius: Float): Drawable {
        val colorConfig = BackgroundDrawables.createAccentColorConfig(context)
        return BackgroundDrawables.createStateDrawable(context, borderRadius, colorConfig)
    }
}
