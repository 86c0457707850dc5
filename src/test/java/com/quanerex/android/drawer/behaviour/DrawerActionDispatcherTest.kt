/*
 * Wraps an activity's content in a drawer through DrawerHost.Builder. It then checks how
 * DrawerController and DrawerActionDispatcher treat a closed drawer and an open one.
 */
package com.quanerex.android.drawer.behaviour

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.drawer.DrawerController
import host.DrawerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A screen's drawer: built around the screen's content, closed by back and by the drawer's action.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerActionDispatcherTest {

    @Test
    fun backAndTheDrawersActionCloseAnOpenDrawer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = TextView(activity)
        activity.setContentView(content)
        val drawer = DrawerHost.Builder(activity).build(View(activity))
        // Building reparents the activity's content view under the drawer layout.
        assertEquals(drawer.drawerLayout, content.parent)

        // While the drawer is closed, openDrawer returns false; once it is open, the call returns
        // true and the drawer ends up closed.
        assertFalse(DrawerController.openDrawer(drawer))
        // Opens without animation so the open state is set at once.
        drawer.drawerLayout.openDrawer(Gravity.START, false)
        assertTrue(DrawerController.openDrawer(drawer))
        assertFalse(DrawerController.isDrawerOpen(drawer))

        drawer.drawerLayout.openDrawer(Gravity.START, false)
        DrawerActionDispatcher(drawer).run()
        assertFalse(DrawerController.isDrawerOpen(drawer))
    }
}
