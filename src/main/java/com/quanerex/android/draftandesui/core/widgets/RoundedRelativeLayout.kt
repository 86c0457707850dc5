/*
 * A RelativeLayout that clips its children to a rounded rectangle covering its full bounds. The
 * corner radius comes from styled attributes and is read once in the constructor. Each
 * dispatchDraw builds a fresh path from the current width and height and clips the canvas before
 * the children draw.
 */
package com.quanerex.android.draftandesui.core.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import roundedstyles.RoundedStyleable

class RoundedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle) {
    private var radius = 0

    init {
        val typedArray = context.theme?.obtainStyledAttributes(
            attrs,
            RoundedStyleable.RoundedRelativeLayout,
            defStyle,
            0,
        )
        typedArray?.apply {
            radius = getDimensionPixelSize(RoundedStyleable.RoundedRelativeLayout_radius, 0)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        Path()
            .apply {
                addRoundRect(
                    RectF(
                        0f,
                        0f,
                        width.toFloat(),
                        height.toFloat(),
                    ),
                    radius.toFloat(),
                    radius.toFloat(),
                    Path.Direction.CW,
                )
            }
            .also {
                // Clipping has to happen before super.dispatchDraw so the children are drawn
                // inside the path. A radius of 0 gives a plain rectangular clip.
                canvas.clipPath(it)
            }
        super.dispatchDraw(canvas)
    }

    override fun toString(): String {
        return "RoundedRelativeLayout{radius=$radius}"
    }
}
