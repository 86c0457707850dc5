/*
 * Checks that a MeliDialog subclass shows its title and places its content under a ScrollView in
 * the content container. It labels the secondary button with the subclass's text and hides the
 * action text. Two quick clicks on the secondary button run the listener only once, and the dialog
 * is then removed. TestDialog provides the texts and listener and counts the clicks.
 */
package com.quanerex.android.ui.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources6.DialogIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MeliDialogTest {
    class TestDialog : MeliDialog() {
        var secondaryClicks = 0
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun getTitleText() = "Title"
        override fun getSecondaryText() = "Later"
        override fun getSecondaryListener() = View.OnClickListener { secondaryClicks++ }
    }

    @Test
    fun showsTitleAndScrollingContentAndTheSecondaryButtonCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TestDialog()
        dialog.show(activity.supportFragmentManager, "dialog")
        ShadowLooper.idleMainLooper()
        val root = dialog.requireView()
        assertEquals("Title", root.findViewById<TextView>(DialogIds.titleText)!!.text.toString())
        // The container's first child must be a ScrollView rather than the inflated layout itself.
        assertTrue(root.findViewById<ViewGroup>(DialogIds.contentContainer)!!.getChildAt(0) is ScrollView)
        val secondary = root.findViewById<TextView>(DialogIds.secondaryButton)!!
        assertEquals("Later", secondary.text.toString())
        // TestDialog supplies no action text, so that view is expected to be GONE.
        assertEquals(View.GONE, root.findViewById<View>(DialogIds.actionText)!!.visibility)
        // Both clicks land before the looper runs, so a count of 1 shows that the second click is
        // ignored.
        secondary.performClick()
        secondary.performClick()
        // This advances the main looper's clock by one second and runs everything due by then,
        // which covers work posted with a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, dialog.secondaryClicks)
        assertFalse(dialog.isAdded)
    }
}
