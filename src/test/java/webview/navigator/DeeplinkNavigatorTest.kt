/*
 * A single Robolectric test: DeeplinkNavigator, which holds its activity through a WeakReference,
 * pushes a deep link whose Bundle carries an integer list under "flags". The intent the activity
 * started is checked for the link and for the flags.
 */
package webview.navigator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The navigator of a screen outside the tab bar: a push starts the deep link's screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkNavigatorTest {

    @Test
    fun aPushStartsTheDeepLinkWithEveryFlagOfItsBundle() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val flags = arrayListOf(Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK)

        DeeplinkNavigator(WeakReference(screen))
            .push(Uri.parse("shopapp://cart"), Bundle().apply { putIntegerArrayList("flags", flags) }, false, null)

        // Robolectric records the intent from startActivity; if nothing was started this is null,
        // and the next line fails.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Uri.parse("shopapp://cart"), started.data)
        // Exactly NEW_TASK or CLEAR_TASK: every listed flag is set and no other flag is.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
    }
}
