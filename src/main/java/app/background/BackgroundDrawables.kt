/*
 * Builds rounded, state-dependent background drawables: color configs pair an enabled and a
 * pressed token, either derived from one token or resolved from theme resources with Colors
 * fallbacks, and createStateDrawable turns a config into one GradientDrawable per state.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import app.color.ColorToken
import andes.fab.FabTokens
import app.resources5.Colors
import app.resources5.ResourceIds2

object BackgroundDrawables {

    fun createColorConfig(enabledColor: ColorToken): BackgroundColorConfig {
        // The pressed token is the enabled token with alpha set to 0.25f, so only opacity differs
        // between the two states.
        val pressedColor = enabledColor.copy(alpha = 0.25f)
        return BackgroundColorConfig(enabledColor = enabledColor, pressedColor = pressedColor)
    }

    fun createNormalColorConfig(context: Context): BackgroundColorConfig {
        return BackgroundColorConfig(
            enabledColor = FabTokens.resolveFabToken(context, ResourceIds2.primaryBackgroundEnabled, Colors.primaryEnabled),
            pressedColor = FabTokens.resolveFabToken(context, ResourceIds2.primaryBackgroundPressed, Colors.primaryPressed)
        )
    }

    fun createAccentColorConfig(context: Context): BackgroundColorConfig {
        return BackgroundColorConfig(
            enabledColor = FabTokens.resolveFabToken(context, ResourceIds2.accentBackgroundEnabled, Colors.accentEnabled),
            pressedColor = FabTokens.resolveFabToken(context, ResourceIds2.accentBackgroundPressed, Colors.accentPressed)
        )
    }

    fun createCornerDrawable(
        context: Context,
        borderRadius: Float,
        backgroundColor: ColorToken
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = borderRadius
        // The token is resolved to a concrete color once, against the context passed in.
        drawable.setColor(backgroundColor.resolve(context))
        return drawable
    }

    fun createStateDrawable(
        context: Context,
        borderRadius: Float,
        colorConfig: BackgroundColorConfig
    ): Drawable {
        val drawable = StateListDrawable()
        // Each state gets its own GradientDrawable, so the two can carry different colors while
        // sharing the same radius.
        val pressedDrawable = createCornerDrawable(context, borderRadius, colorConfig.pressedColor)
        val enabledDrawable = createCornerDrawable(context, borderRadius, colorConfig.enabledColor)
        // The pressed state is added first so it takes precedence over the enabled state.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        // A view that is neither pressed nor enabled matches no entry, so no background is drawn
        // for the disabled state.
        drawable.addState(intArrayOf(android.R.attr.state_enabled), enabledDrawable)
        return drawable
    }
}
