/*
 * Sets out what every button style object supplies: backgrounds, icons, corner radius and
 * typeface, all built from a context. It also supplies color tokens for text, border and hint,
 * plus hooks that can pass through or drop label text and clickable links.
 */
package drawables

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import app.color.ColorToken
import text.links.ClickableLinks

internal abstract class ComponentStyle {

    abstract fun createBackgroundDrawable(context: Context): Drawable
    abstract fun createIconDrawable(context: Context): Drawable?
    abstract fun getCornerRadius(context: Context): Int
    abstract fun getTypeface(context: Context): Typeface
    abstract fun formatText(text: String?): String?
    abstract val textColor: ColorToken
    abstract val borderColor: ColorToken
    abstract val hintColor: ColorToken
    abstract fun adaptIcon(links: ClickableLinks?): ClickableLinks?
}
