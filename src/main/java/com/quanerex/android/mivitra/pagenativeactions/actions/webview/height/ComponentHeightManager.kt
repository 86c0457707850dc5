/*
 * Turns a height string into pixels based on the screen height and applies it to a View, with or
 * without animation. parseHeight splits the string with ResizeAnimator.parseDimension into a
 * number and a unit string. It maps these to a HeightUnit and converts that to pixels against
 * screenDimension.height. setHeight writes layoutParams.height directly or on each animation step.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.webview.height

import android.util.Size
import android.view.View
import app.display.HeightTransition
import app.display.ResizeAnimator

internal class ComponentHeightManager(private val screenDimension: Size) {
    fun parseHeight(value: String?): HeightResult = value?.let {
        try {
            val parts = ResizeAnimator.parseDimension(it) ?: return invalidValueError()
            val units = toHeightUnit(parts.first, parts.second)
            HeightResult.Success(computeHeight(units, screenDimension.height))
        } catch (exception: Exception) {
            // IllegalArgumentException maps to the negative-size error. Other exceptions, a null
            // input or an unparseable string give InvalidValue.
            if (exception is IllegalArgumentException) HeightResult.Error(HeightSizeErrors.InvalidByNegativeSize)
            else invalidValueError()
        }
    } ?: invalidValueError()

    fun setHeight(view: View, height: Int, animated: Boolean, duration: Int) =
        if (animated) {
            animateHeightUpdate(view, height, duration.toLong())
        } else applyHeight(view, height)

    private fun animateHeightUpdate(view: View, height: Int, duration: Long) {
        // The animation starts from the view's current measured height.
        ResizeAnimator.animateSize(HeightTransition(view.height, height), duration) {
            applyHeight(view, it)
        }
    }

    private fun applyHeight(view: View, height: Int) {
        // Assigning layoutParams back makes the view request a new layout; changing the field
        // alone would not.
        view.layoutParams = view.layoutParams.apply {
            this.height = height
        }
    }

    private fun computeHeight(unit: HeightUnit, screenHeight: Int): Int = when(unit) {
        is HeightUnit.Percentage -> ResizeAnimator.percentOf(screenHeight, unit.value, 100)
        is HeightUnit.Pixel -> ResizeAnimator.limitToMax(unit.value, screenHeight, screenHeight)
    }

    /**
     * Unit strings that match neither value fall back to pixels.
     */
    private fun toHeightUnit(value: Int, unit: String): HeightUnit = when {
        unit == Unit.PIXEL.value -> HeightUnit.Pixel(value)
        unit == Unit.PERCENTAGE.value -> HeightUnit.Percentage(value)
        else -> HeightUnit.Pixel(value)
    }

    private fun invalidValueError() = HeightResult.Error(HeightSizeErrors.InvalidValue)
}
