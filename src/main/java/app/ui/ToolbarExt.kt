/*
 * Sets a collapsing toolbar's title and colors, then recolors the navigation icon each time the
 * app bar crosses between fully collapsed and not collapsed.
 */
package app.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import res.AddressesDrawables
import res.RowResIds

fun AppBarLayout.setupCollapsingToolbar(toolbar: Toolbar, title: String, collapsedColorId: Int, scriminColorId: Int) {
    val colorCompat = ContextCompat.getColor(context, AddressesDrawables.expandedIconColor)
    toolbar.navigationIcon?.setColorFilter(PorterDuffColorFilter(colorCompat, PorterDuff.Mode.SRC_ATOP))

    // Toolbar text color for collapsed state
    findViewById<CollapsingToolbarLayout>(RowResIds.collapsingToolbar)?.apply {
        this.title = title
        // These arguments are passed as they are; collapsedColorId is also the collapsed icon
        // color below.
        setContentScrimColor(scriminColorId)
        setCollapsedTitleTextColor(collapsedColorId)
    }

    addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

        private var isCollapsed = false
        private var scrollRange = -1

        override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
            // The scroll range is read once, on the first callback, and reused after that.
            if (scrollRange == -1) {
                scrollRange = appBar.totalScrollRange
            }
            // verticalOffset runs from 0 when expanded to minus the range when collapsed, so with
            // a range of 300, an offset of -300 gives 0, which means fully collapsed.
            val offset = scrollRange + verticalOffset

            // isCollapsed makes the filter change only on a transition; every other offset returns
            // early.
            val color = when {
                !isCollapsed
                        && offset == 0 -> {
                    isCollapsed = true
                    collapsedColorId
                }
                isCollapsed
                        && offset != 0 -> {
                    isCollapsed = false
                    colorCompat
                }
                else -> return
            }
            toolbar.navigationIcon?.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
        }
    })
}
