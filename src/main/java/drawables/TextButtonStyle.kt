/*
 * Styles a text-only button whose background shows neither fill nor stroke, with the default font
 * and a text-specific corner radius. It returns null for both label text and clickable links. Text
 * is primary, the border uses the text color and hints use the border color.
 */
package drawables

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import app.fonts.FontLoader
import app.resources5.Colors
import app.resources5.ExtraResourceIds
import app.resources5.ResourceIds
import app.color.ColorResolver
import app.color.ColorToken
import text.links.ClickableLinks

internal object TextButtonStyle : ComponentStyle() {
    /**
     * A fill color of 0 is fully transparent and a stroke width of 0 draws nothing, so the
     * resolved outline color has no visible effect.
     */
    override fun createBackgroundDrawable(context: Context): Drawable =
        DrawableFactory.createStrokedDrawable(
            context = context,
            strokeWidth = 0,
            fillColor = 0,
            strokeColor = ColorResolver.resolve(Colors.colorOutline, context)
        )

    override fun createIconDrawable(context: Context): Drawable? = null

    override fun getCornerRadius(context: Context): Int =
        context.resources.getDimension(ResourceIds.textCornerRadius).toInt()

    override fun getTypeface(context: Context): Typeface {
        return FontLoader.load(context, ExtraResourceIds.defaultFont)
    }

    override fun formatText(text: String?): String? = null

    override fun adaptIcon(links: ClickableLinks?): ClickableLinks? = null

    override val textColor: ColorToken
        get() = ColorResolver.token(Colors.colorPrimary)

    override val borderColor: ColorToken
        get() = ColorResolver.token(Colors.colorText)

    override val hintColor: ColorToken
        get() = ColorResolver.token(Colors.colorBorder)
}
