/*
 * A LinearLayout whose width can be capped by a maxWidth dimension read from styled attributes.
 * The constructor reads the limit once, and onMeasure rewrites the incoming width spec before
 * LinearLayout measures. Because of that, children are measured against the smaller bound.
 */
package com.quanerex.android.draftandesui.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import styles.Styleable

class MaxWidthLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Width cap in pixels, read on every measure pass; 0 or a negative value disables capping.
     */
    var maxWidth = 0

    init {
        context.theme
            ?.obtainStyledAttributes(attrs, Styleable.MaxWidthLinearLayout, defStyle, 0)
            ?.also { it ->
                maxWidth = it.getDimensionPixelSize(Styleable.MaxWidthLinearLayout_maxWidth, 0)
                it.recycle()
            }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        var measureSpec = widthMeasureSpec
        // Caps the width spec at maxWidth when a positive limit is set
        if (maxWidth > 0) {
            val widthSizeAux = MeasureSpec.getSize(widthMeasureSpec)
            measureSpec =
                when (MeasureSpec.getMode(widthMeasureSpec)) {
                    // Example with maxWidth 600: EXACTLY 1080 becomes EXACTLY 600 and AT_MOST 400
                    // stays AT_MOST 400. UNSPECIFIED becomes AT_MOST 600, so even an unbounded
                    // parent gets the cap.
                    MeasureSpec.EXACTLY ->
                        MeasureSpec.makeMeasureSpec(Math.min(widthSizeAux, maxWidth), MeasureSpec.EXACTLY)
                    MeasureSpec.AT_MOST ->
                        MeasureSpec.makeMeasureSpec(Math.min(widthSizeAux, maxWidth), MeasureSpec.AT_MOST)
                    else -> MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                }
        }
        super.onMeasure(measureSpec, heightMeasureSpec)
    }

    override fun toString(): String {
        return "MaxWidthLinearLayout{maxWidth=$maxWidth}"
    }
}
