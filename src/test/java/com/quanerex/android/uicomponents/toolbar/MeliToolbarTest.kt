/*
 * Checks that a MeliToolbar returns the title it was given. It also checks that the BACK action
 * adds a navigation button that finishes the activity, and that NONE removes the icon again.
 */
package com.quanerex.android.uicomponents.toolbar

import androidx.appcompat.app.AppCompatActivity
import android.widget.ImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeliToolbarTest {

    @Test
    fun theBackArrowGoesBackAndNoneClearsTheIcon() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val toolbar = MeliToolbar(activity, null)
        activity.setContentView(toolbar)
        toolbar.title = "Orders"
        assertEquals("Orders", toolbar.title)

        toolbar.applyNavigationAction(activity, ToolbarConfiguration.Action.BACK)
        assertNotNull(toolbar.navigationIcon)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The navigation button is the toolbar's first ImageButton child, and clicking it must
        // mark the activity as finishing.
        assertTrue(activity.isFinishing)

        // NONE applied after BACK must clear the icon, so each action replaces the one before it.
        toolbar.applyNavigationAction(activity, ToolbarConfiguration.Action.NONE)
        assertNull(toolbar.navigationIcon)
    }
}
