/*
 * Animates a view inside its ConstraintLayout parent. The method copies the current constraints,
 * changes the view's visibility and one connection, and applies the result under an
 * AutoTransition, so the layout change animates over the given duration. dispatchVisibility runs
 * one of two callbacks for the VISIBLE and GONE values.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.quanerex.android.mivitra.pagenativeactions.model.ToolbarFadeSpec

class ViewTransitionHelper {

    fun animateTranslation(
        view: View?,
        anchorId: Int = ConstraintLayout.LayoutParams.PARENT_ID,
        translationConfig: ToolbarFadeSpec,
        duration: Long
    ) {
        view?.let {
            // Nothing happens if the view is null or its parent is not a ConstraintLayout.
            val constraintLayout = view.parent as? ConstraintLayout ?: return

            // Takes the current constraints as the starting point, so the new set differs only in
            // the view's visibility and the one new connection.
            val originalConstraintSet = ConstraintSet().apply {
                clone(constraintLayout)
            }

            val newConstraintSet = ConstraintSet().apply {
                clone(originalConstraintSet)
                setVisibility(view.id, translationConfig.visibility)
                // Ties the view's startSide to the anchor's endSide. With the default anchor, that
                // is the parent.
                connect(view.id, translationConfig.startSide, anchorId, translationConfig.endSide)
            }

            val fadeInFadeOut = AutoTransition().apply {
                setDuration(duration)
                setInterpolator(AccelerateDecelerateInterpolator())
            }

            // Must run before applyTo, so the transition records the old layout and animates to
            // the new one.
            TransitionManager.beginDelayedTransition(constraintLayout, fadeInFadeOut)
            newConstraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * INVISIBLE and any other value run neither callback.
     */
    fun dispatchVisibility(visibility: Int, visibleAction: () -> Unit, goneAction: () -> Unit) {
        when (visibility) {
            View.VISIBLE -> visibleAction()
            View.GONE -> goneAction()
        }
    }
}
