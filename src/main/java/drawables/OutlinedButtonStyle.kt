/*
 * Styles an outlined button whose background changes with focus and enabled state, using the
 * default font and no icon. Text and links pass through unchanged. Text and hints use the text
 * color and the border uses the border color.
 */
package drawables

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import app.fonts.FontLoader
import app.resources5.AttrRes
import app.resources5.Colors
import app.resources5.ExtraResourceIds
import app.resources5.ResourceIds
import app.color.ColorResolver
import app.color.ColorToken
import text.links.ClickableLinks

internal object OutlinedButtonStyle : ComponentStyle() {
    /**
     * Entries are tried in order and the first match wins. A focused view gets the thicker focused
     * stroke even when it is disabled, and an enabled view that is not focused gets the primary
     * fill. The negated enabled attribute matches only views that are not enabled.
     */
    override fun createBackgroundDrawable(context: Context): Drawable =
        StateListDrawable().apply {
            // The focused fill comes from a ColorToken built directly from AttrRes.colorAttr and
            // Colors.colorBackground, not through ColorResolver like the other colors here.
            addState(
                intArrayOf(android.R.attr.state_focused),
                DrawableFactory.createStrokedDrawable(
                    context = context,
                    strokeWidth = context.resources.getDimension(ResourceIds.focusedStrokeWidth).toInt(),
                    fillColor = ColorToken(AttrRes.colorAttr, Colors.colorBackground).resolve(context),
                    strokeColor = ColorResolver.resolve(Colors.colorStroke, context)
                )
            )
            addState(
                intArrayOf(android.R.attr.state_enabled),
                DrawableFactory.createStrokedDrawable(
                    context = context,
                    strokeWidth = context.resources.getDimension(ResourceIds.strokeWidth).toInt(),
                    fillColor = ColorResolver.resolve(Colors.colorPrimary, context),
                    strokeColor = ColorResolver.resolve(Colors.colorStroke, context)
                )
            )
            // The disabled look is a bordered drawable with the primary background. The stroke
            // width is cut down to an Int while the border radius stays a Float pixel value.
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                DrawableFactory.createBorderedDrawable(
                    strokeWidth = context.resources.getDimension(ResourceIds.strokeWidth).toInt(),
                    borderRadius = context.resources.getDimension(ResourceIds.borderRadius),
                    backgroundColor = ColorResolver.resolve(Colors.colorPrimary, context),
                    context = context
                )
            )
        }

    override fun createIconDrawable(context: Context): Drawable? = null

    override fun getCornerRadius(context: Context): Int =
        context.resources.getDimension(ResourceIds.cornerRadius).toInt()

    override fun getTypeface(context: Context): Typeface {
        return FontLoader.load(context, ExtraResourceIds.defaultFont)
    }

    override fun formatText(text: String?): String? = text

    override fun adaptIcon(links: ClickableLinks?): ClickableLinks? = links

    override val textColor: ColorToken
        get() = ColorResolver.token(Colors.colorText)

    override val borderColor: ColorToken
        get() = ColorResolver.token(Colors.colorBorder)

    override val hintColor: ColorToken
        get() = ColorResolver.token(Colors.colorText)
}
