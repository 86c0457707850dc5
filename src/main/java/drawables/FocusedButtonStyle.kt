/*
 * Styles a button for keyboard focus with a focus-colored stroked background, a dedicated focused
 * font and an icon built from a bitmap resource. Text and links pass through unchanged. Text and
 * border use the focus color, while hints use the text color.
 */
package drawables

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import app.fonts.FontLoader
import app.resources5.Colors
import app.resources5.DrawableRes
import app.resources5.ExtraResourceIds
import app.resources5.ResourceIds
import app.color.ColorResolver
import app.color.ColorToken
import com.quanerex.android.andesui.utils.d
import images.DrawableLoader
import text.links.ClickableLinks

internal object FocusedButtonStyle : ComponentStyle() {
    /**
     * StateListDrawable uses the first entry whose state set the view matches, so the focused
     * entry must stay ahead of the enabled one. The two entries share fill and stroke colors and
     * differ only in stroke width.
     */
    override fun createBackgroundDrawable(context: Context): Drawable =
        StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_focused),
                DrawableFactory.createStrokedDrawable(
                    context = context,
                    strokeWidth = context.resources.getDimension(ResourceIds.focusedStrokeWidth).toInt(),
                    fillColor = ColorResolver.resolve(Colors.colorFocus, context),
                    strokeColor = ColorResolver.resolve(Colors.colorStroke, context)
                )
            )
            addState(
                intArrayOf(android.R.attr.state_enabled),
                DrawableFactory.createStrokedDrawable(
                    context = context,
                    strokeWidth = context.resources.getDimension(ResourceIds.strokeWidth).toInt(),
                    fillColor = ColorResolver.resolve(Colors.colorFocus, context),
                    strokeColor = ColorResolver.resolve(Colors.colorStroke, context)
                )
            )
        }

    /**
     * The cast needs DrawableRes.icon to load as a BitmapDrawable and throws ClassCastException
     * otherwise. The size passed on is getDimension's pixel value cut down to an Int, so 23.6
     * becomes 23.
     */
    override fun createIconDrawable(context: Context): Drawable? {
        val baseIcon = DrawableLoader(context).load(DrawableRes.icon) as BitmapDrawable
        return baseIcon.d(
            context,
            ColorResolver.token(Colors.colorShadow),
            ColorResolver.resolve(Colors.colorFocus, context),
            context.resources.getDimension(ResourceIds.iconSize).toInt()
        )
    }

    override fun formatText(text: String?): String? = text

    override fun getCornerRadius(context: Context): Int =
        context.resources.getDimension(ResourceIds.cornerRadius).toInt()

    override fun getTypeface(context: Context): Typeface {
        return FontLoader.load(context, ExtraResourceIds.focusedFont)
    }

    override fun adaptIcon(links: ClickableLinks?): ClickableLinks? = links

    override val textColor: ColorToken
        get() = ColorResolver.token(Colors.colorFocus)

    override val borderColor: ColorToken
        get() = ColorResolver.token(Colors.colorFocus)

    override val hintColor: ColorToken
        get() = ColorResolver.token(Colors.colorText)
}
