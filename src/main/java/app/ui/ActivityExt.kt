package app.ui

import android.graphics.Rect
import androidx.appcompat.app.AppCompatActivity

val AppCompatActivity.statusBarHeight: Int
    get() = Rect().apply {
        window.decorView.getWindowVisibleDisplayFrame(this)
    }.top

/**
 * Returns null and does nothing when E1() returns null.
 */
inline fun AppCompatActivity.enableActionBarBack(): Unit? = E1()?.run {
    y(true)
    A(true)
}
