package layout

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * On each layout of [view], tells [host] whether the visible window is shorter than the view's root
 * (the keyboard or another inset took part of it), and only when that changes.
 */
class ViewLayoutListener(
    private val view: View,
    private val host: DialogLayoutHost
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var shrunk: Boolean? = null

    override fun onGlobalLayout() {
        val visible = Rect()
        view.getWindowVisibleDisplayFrame(visible)
        val isShrunk = visible.height() in 1 until view.rootView.height
        if (isShrunk == shrunk) return
        shrunk = isShrunk
        if (isShrunk) host.updateBottomPadding() else host.updateTopPadding()
    }
}
