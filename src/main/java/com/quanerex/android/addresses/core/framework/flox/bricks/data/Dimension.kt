/*
 * Spacing sizes in dp, converted to pixels for the screen's density.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.content.Context

/** A spacing size of the UI kit's scale. */
enum class Dimension(private val dp: Int) {
    NONE(0),
    XXXSMALL(2),
    XXSMALL(4),
    XSMALL(8),
    SMALL(12),
    MEDIUM(16),
    LARGE(24),
    XLARGE(32),
    XXLARGE(40),
    XXXLARGE(48);

    /**
     * Rounds to the nearest pixel. For MEDIUM at density 2.625: 16 × 2.625 + 0.5 = 42.5, truncated
     * to 42.
     */
    fun getDimensionPixelSize(context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
