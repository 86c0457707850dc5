/*
 * Drags a principal view vertically by touch and moves any secondary views by the same
 * translation, holding every view weakly. ACTION_DOWN records the starting raw Y and translation.
 * ACTION_MOVE sets the translation at once to adjustTranslationY of the dragged offset, and
 * ACTION_UP or ACTION_CANCEL animates all views to obtainFinalTranslationY of the last move
 * direction. attachTo and setSecondaryViews must both run before a move, a release or translateTo,
 * or the lateinit access throws.
 */
package com.quanerex.android.addresses.core.presentation.widgets.behaviours

import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

/**
 * A class that allows to translate an attached view.
 */
class TranslationDragBehaviour(
    private val adjustTranslationY: (Float) -> Float,
    private val obtainFinalTranslationY: (Boolean) -> Float
) {

    private var onDragStart: (() -> Unit)? = null
    private var onDragEnd: ((Boolean) -> Unit)? = null
    private var initialTranslationY: Float = 0.0f
    private var touchStartY = 0.0f
    private lateinit var view: WeakReference<View>
    private lateinit var secondaryViews: List<WeakReference<View>>
    private var enabled = true
    /**
     * Holds the previous and current raw Y; on ACTION_DOWN both equal the start.
     */
    private var touchYRange: Pair<Float, Float> = 0.0f to 0.0f

    private fun animateViewTo(view: WeakReference<View>, translationY: Float) {
        // A view already collected is skipped.
        view.get()?.animate()?.translationY(translationY)?.start()
    }

    private fun translateAllViews(translationY: Float) {
        animateViewTo(view, translationY)
        secondaryViews.forEach {
            animateViewTo(it, translationY)
        }
    }

    private fun handleTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) return false
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Falls back to 0 when the view is gone.
                initialTranslationY = view.get()?.translationY ?: 0.0f
                touchStartY = event.rawY
                touchYRange = event.rawY to event.rawY
                onDragStart?.invoke()
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Keeps the previous and the current raw Y of the touch
                touchYRange = touchYRange.copy(first = touchYRange.second, second = event.rawY)
                // Example: initial 100, touchStart 500, rawY 560 gives adjustTranslationY(160),
                // set without animation so the views follow the finger.
                val newTranslation = adjustTranslationY(initialTranslationY
                    .plus(event.rawY)
                    .minus(touchStartY))
                view.get()?.translationY = newTranslation
                secondaryViews.forEach {
                    it.get()?.translationY = newTranslation
                }
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Uses only the last two move samples: 540 then 560 gives true (raw Y grows
                // downward); a release with no move compares equal values and gives false.
                val isReleaseBelowThreshold = isReleasedBelowThreshold()
                translateAllViews(obtainFinalTranslationY(isReleaseBelowThreshold))
                onDragEnd?.invoke(isReleaseBelowThreshold)
                true
            }
            else -> false
        }
    }

    fun attachTo(principalView: View) {
        view = WeakReference(principalView)
        view.get()?.apply {
            setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // performClick runs on every up, including one that ends a drag.
                    view.get()?.performClick()
                }
                // A disabled behaviour returns false, so the event is not consumed.
                handleTouchEvent(event)
            }
        }
    }

    fun setSecondaryViews(vararg views: View) {
        // Replaces any earlier list.
        secondaryViews = views.map { WeakReference(it) }
    }

    private fun isReleasedBelowThreshold(): Boolean =
        touchYRange.run {
            val (start, end) = this
            start < end
        }

    fun translateTo(translationY: Float) {
        translateAllViews(translationY)
    }

    fun setOnDragEnd(onDragEnd: ((Boolean) -> Unit)?) {
        this.onDragEnd = onDragEnd
    }

    fun setOnDragStart(onDragStart: (() -> Unit)?) {
        this.onDragStart = onDragStart
    }

    fun setEnabled(enabled: Boolean) {
        // Disabling mid-drag skips the release handling, leaving the views where the last move put
        // them.
        this.enabled = enabled
    }
}
