/*
 * Extension helpers for Android views: measuring, fade animations, finding the enclosing scroll
 * container, a shake effect, and id and bounds utilities. smoothScrollToView posts
 * scrollToViewTop, which tries findNestedScrollView first and uses findScrollView only when that
 * returns null. setWrapHeight uses measureHeight to fix the layout height. No helper keeps state
 * between calls.
 */
package com.quanerex.android.addresses.core.presentation.widgets.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.quanerex.android.addresses.core.presentation.widgets.AddressesBody

fun View.measureHeight(
    heightMeasureSpec: Int = View.MeasureSpec.UNSPECIFIED
): Int {
    // The width spec is the UNSPECIFIED constant itself, so the view measures with no width limit.
    // Only the height spec comes from the caller.
    measure(View.MeasureSpec.UNSPECIFIED, heightMeasureSpec)
    return measuredHeight
}

fun View.fadeIn(
    duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong(),
    onComplete: () -> Unit = { }
) {
    // When the view is already fully shown, the callback runs at once and no animation starts.
    if (visibility == View.VISIBLE && alpha == 1.0f) {
        onComplete()
        return
    }
    // A hidden view is made transparent before it is shown, so the fade starts from zero. A
    // visible, partly transparent view fades from its current alpha.
    if (visibility != View.VISIBLE) {
        alpha = 0.0f
        visibility = View.VISIBLE
    }
    animate().alpha(1.0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onComplete()
            }
        })
        .start()
}

fun View.fadeOut(
    duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong(),
    remainingVisibility: Int = View.GONE,
    onComplete: () -> Unit = { }
) {
    // Only a visible view that is not fully transparent animates. An INVISIBLE or GONE view keeps
    // its visibility and only gets the callback.
    if (visibility == View.VISIBLE && alpha != 0.0f) {
        animate().alpha(0.0f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = remainingVisibility
                    onComplete()
                }
            })
            .start()
    } else {
        onComplete()
    }
}

fun View.measureSize(
    maxWidth: Int
) = Point().run {
    // Width is capped at maxWidth and height is unbounded. A view that wants 500px with maxWidth
    // 300 reports an x of at most 300.
    measure(
        View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    x = measuredWidth
    y = measuredHeight
    this
}

fun View.findNestedScrollView(): NestedScrollView? {
    var current: View = this
    while (true) {
        // An AddressesBody ends the search with its own scroll view. A parent that is not a View,
        // such as the root or null on a detached view, yields null.
        when (val parent = current.parent) {
            is NestedScrollView -> return parent
            is AddressesBody -> return parent.getScrollView()
            is View -> current = parent
            else -> return null
        }
    }
}

fun View.findScrollView(): ScrollView? {
    var current: View = this
    while (true) {
        when (val parent = current.parent) {
            is ScrollView -> return parent
            is View -> current = parent
            else -> return null
        }
    }
}

fun View.setSelectableBackground() = TypedValue().run {
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
    setBackgroundResource(resourceId)
}

fun View.shake(withHaptic: Boolean) {
    // The keyframes are spread evenly over the long animation time and swing ±25, ±15 and ±6, then
    // end at 0, so the view returns to its place.
    ObjectAnimator.ofFloat(
        this,
        "translationX", 0.0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
    ).apply {
        duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
    }.start()
    if (withHaptic) {
        performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
    }
}

fun View.setWrapHeight(
    heightMeasureSpec: Int = View.MeasureSpec.UNSPECIFIED
) {
    // This does nothing without layout params. Reassigning them makes the view request a new
    // layout.
    layoutParams?.let {
        it.height = measureHeight(heightMeasureSpec)
        layoutParams = it
    }
}

fun View.getGlobalVisibleBounds(): Rect {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    return rect
}

fun View.ensureViewId(): Int {
    if (id == View.NO_ID) {
        id = View.generateViewId()
    }
    return id
}

fun View.smoothScrollToView() {
    // Posting runs the scroll after queued layout work, so top reflects the current position.
    post {
        scrollToViewTop()
    }
}

private fun View.scrollToViewTop() {
    val nestedScroll = findNestedScrollView()
    // The target is the view's top within its direct parent.
    if (nestedScroll == null) {
        findScrollView()?.smoothScrollTo(0, top)
    } else {
        nestedScroll.smoothScrollTo(0, top)
    }
}
