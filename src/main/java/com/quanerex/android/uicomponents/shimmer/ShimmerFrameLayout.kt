package com.quanerex.android.uicomponents.shimmer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that pulses while its content loads: it starts when attached if auto start is on
 * (the default), and stops on stopShimmer or when detached.
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var autoStart = true
    private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.4f).apply {
        duration = PULSE_MS
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun setAutoStart(autoStart: Boolean) {
        this.autoStart = autoStart
    }

    fun startShimmer() {
        if (!pulse.isStarted) pulse.start()
    }

    fun stopShimmer() {
        pulse.cancel()
        alpha = 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) startShimmer()
    }

    override fun onDetachedFromWindow() {
        stopShimmer()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PULSE_MS = 800L
    }
}
