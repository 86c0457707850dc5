/*
 * Opens the first drawer found by a depth-first search of the window's views.
 */
package listeners

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Drawer: opens the activity's navigation drawer, when its screen has one.
 */
class DrawerNavigationListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The search restarts from the decor view on each click and does nothing when no drawer is
        // found. START opens from the left in left-to-right layouts.
        findDrawer(activity.window.decorView)?.openDrawer(GravityCompat.START)
    }

    private fun findDrawer(view: View): DrawerLayout? {
        if (view is DrawerLayout) return view
        if (view is ViewGroup) {
            // Children are visited in index order, and the first DrawerLayout found wins over any
            // that come later.
            for (i in 0 until view.childCount) findDrawer(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
