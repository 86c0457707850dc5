package com.quanerex.android.errorhandler.core.errorscreen

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.android.gms.common.annotation.KeepName
import drawables.ErrorDrawables

@KeepName
object ErrorScreenBuilder {

    @JvmStatic
    fun getErrorDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, ErrorDrawables.ERROR)

    @JvmStatic
    fun getAltErrorDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, ErrorDrawables.ALT_ERROR)
}
