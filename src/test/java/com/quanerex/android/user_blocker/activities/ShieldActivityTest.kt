/*
 * Each test connects to the shared required-actions server with the blocker's state reset. It
 * tells the server to block a flow under a title, opens that flow's shield link, and polls until
 * the title view is showing. openShield first asserts that the manifest resolves the link to
 * ShieldActivity, so a broken link fails before any screen is built.
 */
package com.quanerex.android.user_blocker.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quanerex.android.user_blocker.R
import com.quanerex.android.user_blocker.RequiredActions
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The shield link that the redirect screen opens lands on the shield screen, which shows the
 * blocked flow's shield as the required-actions server answers it.
 */
@RunWith(RobolectricTestRunner::class)
class ShieldActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * This runs before every test, so state left by an earlier test is reset.
     */
    @Before
    fun connect() = RequiredActions.connect(app)

    private fun openShield(flowId: String): ShieldActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://user-blocker/shield?flow_id=$flowId"))
        // resolveActivity returns null when nothing handles the link, and the !! turns that into
        // an exception.
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(ShieldActivity::class.java.name, name)
        return Robolectric.buildActivity(ShieldActivity::class.java, intent).setup().get()
    }

    /**
     * The loop idles the main looper every 20 ms for up to 10 seconds until the view is visible.
     * isShown also requires every ancestor to be visible.
     */
    private fun ShieldActivity.waitFor(viewId: Int): View {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            findViewById<View>(viewId)?.takeIf { it.visibility == View.VISIBLE && it.isShown }?.let { return it }
            check(System.currentTimeMillis() < deadline) { "the shield never showed" }
            Thread.sleep(20)
        }
    }

    @Test
    fun theShieldLinkOfABlockedFlowShowsItsShield() {
        // The flow id given to block must match the flow_id in the link that openShield opens.
        RequiredActions.server.block("kyc", "Verify your identity")
        val title = openShield("kyc").waitFor(R.id.title) as TextView
        assertEquals("Verify your identity", title.text.toString())
    }
}
