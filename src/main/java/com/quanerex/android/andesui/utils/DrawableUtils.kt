package com.quanerex.android.andesui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.color.ColorToken

/**
 * The icon scaled to a square of the given size and tinted with the token's colour, or with the
 * given colour where the theme sets none.
 */
fun colorizeDrawable(drawable: BitmapDrawable, context: Context, colorToken: ColorToken, color: Int, size: Int): Drawable =
    BitmapDrawable(context.resources, Bitmap.createScaledBitmap(drawable.bitmap, size, size, true)).apply {
        colorFilter = PorterDuffColorFilter(colorToken.resolve(context).takeIf { colorToken.attr != 0 } ?: color, PorterDuff.Mode.SRC_IN)
    }
