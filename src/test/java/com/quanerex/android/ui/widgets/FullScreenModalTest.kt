/*
 * Checks that a FullScreenModal subclass, once shown, puts its title on the toolbar, inflates its
 * layout into the content container and hides the secondary exit. It also checks that clicking the
 * toolbar's navigation button runs the subclass's listener once and removes the modal. TestModal
 * supplies the layout, title and listener, and counts how many times the listener runs.
 */
package com.quanerex.android.ui.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FullScreenModalTest {
    class TestModal : FullScreenModal() {
        var navigations = 0
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun getTitleText() = "Terms"
        override fun getNavigationListener() = View.OnClickListener { navigations++ }
    }

    @Test
    fun showsTitleAndContentOnTheToolbarAndItsNavigationCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, so the activity is built with an
        // AppCompat theme that has no action bar of its own.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val modal = TestModal()
        modal.show(activity.supportFragmentManager, "modal")
        // Idling the main looper runs the fragment transaction queued by show, so requireView has
        // a view to return.
        ShadowLooper.idleMainLooper()
        val root = modal.requireView()
        val toolbar = root.findViewById<Toolbar>(uikit.ViewIds.fullScreenModalToolbar)!!
        assertEquals("Terms", toolbar.title.toString())
        // A single child means simple_list_item_1 was inflated into the container exactly once.
        assertEquals(1, root.findViewById<ViewGroup>(uikit.ViewIds.fullScreenModalContent)!!.childCount)
        assertEquals(View.GONE, root.findViewById<TextView>(uikit.ViewIds.fullScreenModalSecondaryExit)!!.visibility)
        (toolbar.getChildAt(0) as View).performClick()
        // Idling again lets the dismissal complete before the listener count and isAdded are
        // checked.
        ShadowLooper.idleMainLooper()
        assertEquals(1, modal.navigations)
        assertFalse(modal.isAdded)
    }
}
