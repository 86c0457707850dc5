/*
 * Turns a color name into an ARGB int by trying the design-system color table, then a theme
 * attribute, then a color resource of that name in the app package; a hex helper formats the
 * result.
 */
package app.color

import android.content.Context
import androidx.core.content.ContextCompat
import com.quanerex.android.andesui.utils.AndesColors

fun resolveColor(context: Context, colorId: String): Int? {
    return try {
        // The first non-null lookup wins, and any exception makes the result null instead of
        // propagating.
        AndesColors.getColorByName(context, colorId) ?: resolveAttrColor(context, colorId) ?: resolveResourceColor(context, colorId)
    } catch (e: Exception) {
        null
    }
}

fun resolveColorHex(context: Context, colorId: String): String? {
    return resolveColor(context, colorId)?.let { color ->
        String.format("#%08X", color)
    }
}

private fun resolveAttrColor(context: Context, colorId: String): Int? {
    val colorResId = getResourceId(context, colorId, "attr")
    return if (colorResId != 0) {
        getColor(context, colorResId)
    } else {
        null
    }
}

private fun resolveResourceColor(context: Context, colorId: String): Int? {
    val colorResId = getResourceId(context, colorId)
    return if (colorResId != 0) {
        ContextCompat.getColor(context, colorResId)
    } else {
        null
    }
}

private fun getResourceId(context: Context, resourceName: String, defType: String = "color"): Int {
    return context.resources.getIdentifier(resourceName, defType, context.packageName)
}

fun getColor(context: Context, resourceId: Int): Int {
    return AndesColors.getColorFromAttr(context, resourceId)
}
