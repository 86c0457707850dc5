/*
 * A NestedScrollView whose scrolling can be switched off at runtime: while the flag is false, it
 * starts no drag of its own on touch-down and never intercepts touches meant for its children.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class AddressesScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    private var enableScrolling: Boolean = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Declining ACTION_DOWN keeps the rest of that gesture away from this view, while
            // later actions still reach super so a gesture begun while enabled can finish.
            MotionEvent.ACTION_DOWN -> if (enableScrolling) super.onTouchEvent(event) else false
            else -> super.onTouchEvent(event)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if(enableScrolling) super.onInterceptTouchEvent(ev) else false
    }

    fun setEnableScrolling(enabled: Boolean) {
        enableScrolling = enabled
    }

}
