/*
 * Extension helpers that read screen, window and action bar measurements from a view's context,
 * and that toggle a view's visibility.
 */
package ui.viewutils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity

// Screen
fun Context.screenSize(): Point {
    // The size is in pixels, taken from the resources' current display metrics.
    return Point(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
}

// ActionBar
val View.actionBarHeight: Int
    get() {
        // Stays 0 unless the context is an AppCompatActivity that has a support action bar where
        // it is showing.
        var actionBarHeight = 0
        if (context is AppCompatActivity) {
            val appCompatActivity = context as AppCompatActivity
            appCompatActivity.supportActionBar?.let {
                if (it.isShowing) {
                    actionBarHeight = it.height
                }
            }
        }
        return actionBarHeight
    }

fun View.statusBarHeight(fullScreen: Boolean, context: Context = this.context): Int {
    var result = 0
    // Returns the top of the window's visible display frame only for an Activity context with
    // fullScreen set to true, and 0 otherwise. The context parameter defaults to the view's own
    // context.
    if (context is Activity && fullScreen) {
        val rectangle = Rect()
        val window: Window = context.window
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        val top = rectangle.top

        result = top
    }

    return result
}

// View
fun View.locationOnScreen(): Point {
    // Index 0 receives x and index 1 receives y.
    val location = IntArray(2) { 0 }
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}

// APPBAR
val View.isActionBarShowing: Boolean
    get() {
        var result = false
        if (context is AppCompatActivity) {
            // The result stays false when the context isn't an AppCompatActivity or when it has no
            // support action bar.
            result = (context as AppCompatActivity).supportActionBar?.isShowing ?: false
        }
        return result
    }

fun View.setVisible(isVisible: Boolean) {
    // This uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
