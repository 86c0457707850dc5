package app.ui

import android.graphics.Rect
import androidx.appcompat.app.AppCompatActivity

val AppCompatActivity.statusBarHeight: Int
    get() = Rect().apply {
        window.decorView.getWindowVisibleDisplayFrame(this)
    }.top

/**
 * Returns null and does nothing when supportActionBar is null.
 */
inline fun AppCompatActivity.enableActionBarBack(): Unit? = supportActionBar?.run {
    setDisplayHomeAsUpEnabled(true)
    setHomeButtonEnabled(true)
}
