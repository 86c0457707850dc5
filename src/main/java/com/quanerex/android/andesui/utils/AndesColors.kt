package com.quanerex.android.andesui.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Finds the UI kit's colours: by theme attribute, by resource, or by their name in the kit.
 */
object AndesColors {

    /**
     * The colour the theme gives the attribute, or 0 when it gives none.
     */
    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = getColor(context, attr, 0)

    /**
     * The colour the theme gives the attribute, or the default when it gives none.
     */
    @ColorInt
    fun getColor(context: Context, @AttrRes attr: Int, @ColorInt default: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return default
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * A colour of the kit by its name, given with or without the "andes_" prefix ("blue_500",
     * "andes_blue_500"); null when the kit has no such colour.
     */
    @ColorInt
    fun getColorByName(context: Context, name: String): Int? {
        val resourceName = if (name.startsWith("andes_")) name else "andes_$name"
        val id = context.resources.getIdentifier(resourceName, "color", context.packageName)
        return if (id != 0) ContextCompat.getColor(context, id) else null
    }

    /**
     * The colour resource, or the default when none (0) is given.
     */
    @ColorInt
    fun resolveColor(context: Context, @ColorRes color: Int, @ColorInt default: Int): Int =
        if (color != 0) ContextCompat.getColor(context, color) else default

    /**
     * The kit's colour of that name, or the default when the name is empty or unknown.
     */
    @ColorInt
    fun resolveColor(context: Context, color: String?, @ColorInt default: Int): Int =
        color?.takeIf { it.isNotEmpty() }?.let { getColorByName(context, it) } ?: default
}
