package app.tabbar

import android.util.Log

/**
 * Tracks the tab bar: each tab selection, once per tab until the navigation is reset.
 */
object Analytics {
    private val trackedTabs = mutableSetOf<Int>()

    fun trackTab(position: Int) {
        if (trackedTabs.add(position)) {
            Log.i("TabBar", "tab selected: $position")
        }
    }

    fun reset() = trackedTabs.clear()
}
