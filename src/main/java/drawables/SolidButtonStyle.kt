/*
 * Styles a solid button with one bordered, primary-colored background, the default font and no
 * icon. Text passes through unchanged, but clickable links are always dropped. Text, border and
 * hint all use the primary color.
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

internal object SolidButtonStyle : ComponentStyle() {
    /**
     * Without a StateListDrawable, focused and disabled buttons look the same as enabled ones. The
     * stroke width is cut down to an Int, while the border radius keeps its Float pixel value.
     */
    override fun createBackgroundDrawable(context: Context): Drawable =
        DrawableFactory.createBorderedDrawable(
            strokeWidth = context.resources.getDimension(ResourceIds.strokeWidth).toInt(),
            borderRadius = context.resources.getDimension(ResourceIds.borderRadius),
            backgroundColor = ColorResolver.resolve(Colors.colorPrimary, context),
            context = context
        )

    override fun createIconDrawable(context: Context): Drawable? = null

    override fun getCornerRadius(context: Context): Int =
        context.resources.getDimension(ResourceIds.cornerRadius).toInt()

    override fun getTypeface(context: Context): Typeface {
        return FontLoader.load(context, ExtraResourceIds.defaultFont)
    }

    override fun formatText(text: String?): String? = text

    override fun adaptIcon(links: ClickableLinks?): ClickableLinks? = null

    override val textColor: ColorToken
        get() = ColorResolver.token(Colors.colorPrimary)

    override val borderColor: ColorToken
        get() = ColorResolver.token(Colors.colorPrimary)

    override val hintColor: ColorToken
        get() = ColorResolver.token(Colors.colorPrimary)
}
