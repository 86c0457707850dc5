/*
 * Shows SliderDialogFragment over a set-up activity with a stub callback that logs each call as a
 * label, then checks paging, the first page's title, what the primary button reports and
 * dismissal. show() sets the model and callback before showing and drains the main looper.
 */
package com.quanerex.android.draftandesui.ui.dialog_fragments

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.resources6.DialogIds
import com.quanerex.android.draftandesui.callbacks.SliderContentCallback
import com.quanerex.android.draftandesui.model.AssetLayoutStyle
import com.quanerex.android.draftandesui.model.Content
import com.quanerex.android.draftandesui.model.PrimaryButton
import com.quanerex.android.draftandesui.model.SecondaryButton
import com.quanerex.android.draftandesui.model.SliderModal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SliderDialogFragmentTest {
    private val calls = mutableListOf<String>()
    /**
     * The labels are fixed per callback: onPrimaryButtonClicked records "shown",
     * onSecondaryButtonClicked "primary", onDismissed "secondary", a link its url, and a page
     * change "page N".
     */
    private val callback = object : SliderContentCallback {
        override fun onPrimaryButtonClicked() { calls += "shown" }
        override fun onSecondaryButtonClicked() { calls += "primary" }
        override fun onLinkClicked(url: String) { calls += url }
        override fun onDismissed() { calls += "secondary" }
        override fun onPageSelected(position: Int) { calls += "page $position" }
    }
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun show(contents: List<Content>): SliderDialogFragment {
        val dialog = SliderDialogFragment()
        dialog.sliderModal = SliderModal(AssetLayoutStyle.NON_LAYOUT, contents,
            PrimaryButton("Go", PrimaryButton.Type.PRIMARY), SecondaryButton("Later", SecondaryButton.Type.SECONDARY), 0)
        dialog.contentCallback = callback
        dialog.show(activity.supportFragmentManager, "SLIDER")
        // Commits the show transaction so the dialog's views and page fragments exist when the
        // test reads them.
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun pagesThroughTheContentsAndReportsTheButtons() {
        val dialog = show(listOf(Content("First", "One", null), Content("Second", "Two", null)))
        val pager = dialog.requireView().findViewById<ViewPager>(DialogIds.view_pager)!!
        assertEquals(2, pager.adapter!!.count)
        val page = dialog.childFragmentManager.fragments.first().requireView()
        assertEquals("First", page.findViewById<TextView>(DialogIds.TITLE)!!.text.toString())
        // Jumps to the second page without animation; idling lets the page change settle before
        // the click.
        pager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        clickButton(dialog.requireView(), "Go")
        ShadowLooper.idleMainLooper()
        // Requires onPrimaryButtonClicked's label first and onSecondaryButtonClicked's label last.
        assertEquals("shown", calls.first())
        assertEquals("primary", calls.last())
        // Clicking the primary button also removes the dialog from the activity's fragment
        // manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("SLIDER"))
    }

    @Test
    fun aSliderWithoutPagesIsDismissed() {
        show(emptyList())
        // With no contents the dialog removes itself while being shown.
        assertNull(activity.supportFragmentManager.findFragmentByTag("SLIDER"))
    }

    private fun clickButton(root: View, text: String) {
        // isShown skips hidden views and views under a hidden parent. Only a match returns early,
        // so every shown match in the tree is clicked.
        if (root is TextView && root.text.toString() == text && root.isShown) { root.performClick(); return }
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) clickButton(root.getChildAt(i), text)
    }
}
