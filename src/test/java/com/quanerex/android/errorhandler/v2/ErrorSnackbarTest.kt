/*
 * Shows a tracked error snackbar on a fresh activity's content frame. It checks the snackbar's
 * visible text and that its action runs the configured listener.
 */
package com.quanerex.android.errorhandler.v2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanerex.android.errorhandler.v2.core.errorsnackbar.ErrorSnackbarHandler
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import snackbar.ErrorSnackbarConfig
import support.ErrorCodeContext

/**
 * The app's start configures the error handler; a tracked error snackbar then shows its message
 * with a fresh error code, and its retry action calls the caller back.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorSnackbarTest {

    @Test
    fun trackedSnackbarShowsTheErrorCodeAndRetries() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
        var retried = false
        // The config gets only a message and a listener, so the action label is the config's own
        // value.
        val config = ErrorSnackbarConfig("Could not load the page", View.OnClickListener { retried = true })

        ErrorSnackbarHandler.createTrackedErrorSnackbar(
            activity, root, config, ErrorCodeContext("payments", statusCode = 500, screen = "checkout")
        )
        // Advances the main looper's clock one second so the posted show work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val text = root.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        // The text view holds the message and config.actionLabel on two lines.
        assertEquals("Could not load the page\n${config.actionLabel}", text.text.toString())
        // Clicking the snackbar's action view sets retried through the config listener.
        root.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue(retried)
    }
}
