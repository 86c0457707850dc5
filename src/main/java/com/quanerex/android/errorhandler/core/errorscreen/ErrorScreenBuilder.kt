/*
 * Loads the two error-screen drawables by their ErrorDrawables resource ids through
 * ContextCompat.getDrawable, returning its nullable result; @JvmStatic lets Java callers use them
 * as static methods.
 */
package com.quanerex.android.errorhandler.core.errorscreen

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.android.gms.common.annotation.KeepName
import com.quanerex.android.errorhandler.v2.ErrorDrawables

@KeepName
object ErrorScreenBuilder {

    @JvmStatic
    fun getErrorDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, ErrorDrawables.errorImage)

    @JvmStatic
    fun getAltErrorDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, ErrorDrawables.errorIcon)
}
