/*
 * Loads a Typeface for a Font from bundled font resources; only REGULAR and SEMI_BOLD have a
 * resource of their own in the map.
 */
package app.remedy.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.resources5.ExtraResourceIds
import com.quanerex.android.ui.font.Font

internal object FontTypefaceLoader {

    private val fontResIds = mapOf(
        Font.REGULAR to ExtraResourceIds.fontRegular,
        Font.SEMI_BOLD to ExtraResourceIds.fontSemiBold
    )

    /**
     * Any Font missing from the map gets the regular font resource.
     */
    private fun getResId(font: Font): Int =
        fontResIds[font] ?: ExtraResourceIds.fontRegular

    /**
     * Returns null instead of throwing when the resource id has no font.
     */
    fun loadTypeface(context: Context, font: Font): Typeface? = try {
        ResourcesCompat.getFont(context, getResId(font))
    } catch (e: Resources.NotFoundException) {
        null
    }
}
