package com.quanerex.android.draftandesui.core

import android.view.KeyEvent
import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class AndesDialogTest {
    class TestDialog : AndesDialog() {
        var actions = 0
        var closes = 0
        var action: String? = "Accept"
        override fun getLayoutResId() = 0
        override fun getTitleText() = "Title"
        override fun getActionText() = action
        override fun getActionListener() = View.OnClickListener { actions++ }
        override fun getCloseListener() = View.OnClickListener { closes++ }
    }

    private fun show(dialog: TestDialog): TestDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, "dialog")
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun actionButtonRunsItsListenerAndClosesTheDialog() {
        val dialog = show(TestDialog())
        val root = dialog.requireView()
        assertEquals("Title", root.findViewById<TextView>(DialogIds.titleText).text.toString())
        root.findViewById<View>(DialogIds.actionText).performClick()
        root.findViewById<View>(DialogIds.actionText).performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1, dialog.actions)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun withoutActionTextTheButtonStaysHiddenAndBackCloses() {
        val dialog = show(TestDialog().apply { action = null })
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(DialogIds.actionText).visibility)
        val keys = dialog.requireDialog()
        keys.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        keys.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1, dialog.closes)
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
