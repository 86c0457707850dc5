/*
 * Contract each background style fulfils: build a rounded drawable for a given radius and expose
 * normal, pressed and disabled color tokens.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable
import app.color.ColorToken

sealed class BackgroundDrawableFactory {
    
    abstract fun createBackground(context: Context, borderRadius: Float): Drawable
    
    abstract fun getNormalColor(context: Context): ColorToken
    
    abstract fun getPressedColor(context: Context): ColorToken
    
    abstract fun getDisabledColor(context: Context): ColorToken
}
