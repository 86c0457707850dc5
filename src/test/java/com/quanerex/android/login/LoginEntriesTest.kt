/*
 * Resolves each login deep link against the app's own manifest through the package manager, then
 * opens some of those screens with their link to see where they lead. The last test registers an
 * EventBus subscriber under the SMS retriever's name. It then broadcasts a retrieved-SMS intent
 * and collects the codes the receiver hands on.
 */
package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.events2.EventBus
import app.events2.EventSubscriber
import com.google.android.gms.common.api.Status
import com.quanerex.android.mivitra.page.ui.WebkitPageFragment
import com.valdatec.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The login's deep links open their screens through the manifest, and the SMS receiver hands a
 * retrieved code to the screen waiting for it.
 */
@RunWith(RobolectricTestRunner::class)
class LoginEntriesTest {

    /**
     * Read again on each use, since Robolectric gives each test its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setPackage keeps resolution within this app, so only its manifest entries can match.
     */
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)

    /**
     * The !! fails with a null pointer when no activity matches the link.
     */
    private fun screenFor(link: String) = app.packageManager.resolveActivity(view(link), 0)!!.activityInfo.name

    @Test
    fun eachLoginLinkOpensItsScreen() {
        // Each link is its own assertion message, so a failure names it; email_validation and
        // email_validation/email_flow_blocker differ only in a deeper path yet map to different
        // screens.
        mapOf(
            "meli://login?registrationShown=false" to LoginDeepLinkActivity::class.java,
            "meli://account_recovery/forgotten_user?user=ana" to LoginDeepLinkActivity::class.java,
            "meli://login/cancel" to LoginExternalHandlerActivity::class.java,
            "meli://login/complete_challenge?href=x" to LoginExternalHandlerActivity::class.java,
            "shopapp://lgn/complete_challenge?href=x" to LoginExternalHandlerActivity::class.java,
            "meli://lgn/email_validation?code=1" to CompletionCodeListenerActivity::class.java,
            "shopapp://lgn/email_validation/email_flow_blocker?code=1" to EmailValidationWebViewActivity::class.java,
            "meli://lgn/webview?url=x" to LoginWebViewRedirectActivity::class.java,
            "meli://lgn/phone_validation?url=x" to PhoneValidationWebViewActivity::class.java,
        ).forEach { (link, screen) -> assertEquals(link, screen.name, screenFor(link)) }
    }

    @Test
    fun theWebViewLinkLoadsItsPageInTheLoginWebView() {
        val screen = Robolectric.buildActivity(
            LoginWebViewRedirectActivity::class.java,
            view("meli://lgn/webview?url=" + Uri.encode("https://www.marketplace.example/privacy/mla"))
        ).open()
        // Idled so the page fragment committed during start is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.content_webview) is WebkitPageFragment)
        // getQueryParameter decodes the encoded url, so the intent still carries the original
        // address.
        assertEquals("https://www.marketplace.example/privacy/mla", screen.intent.data!!.getQueryParameter("url"))
    }

    @Test
    fun aMagicLinkWithNoEmailValidationOpenShowsTheMagicLinkError() {
        val listener = Robolectric.buildActivity(CompletionCodeListenerActivity::class.java, view("meli://lgn/email_validation?code=1")).open()

        // The listener does not stay open: it finishes and starts the magic link error screen.
        assertTrue(listener.isFinishing)
        assertEquals(EVMagicLinkErrorActivity::class.java.name, shadowOf(listener).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRetrievedSmsHandsItsSixDigitCodeOn() {
        val codes = mutableListOf<String?>()
        val subscriber = object : EventSubscriber {
            override fun onEvent(data: Bundle) {
                codes += data.getString("code")
            }
        }
        EventBus.register("login_sms_retriever", subscriber)
        val sms = Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
            .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status(0))
            .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code is 12345678")

        // The broadcast is delivered through the main looper, so the idle below lets the receiver
        // run.
        app.sendBroadcast(sms)
        shadowOf(Looper.getMainLooper()).idle()
        // Unregistered before the assertion, so the subscriber is removed even when the check
        // fails.
        EventBus.unregister("login_sms_retriever", subscriber)

        // Exactly one code came through: 123456, the first six of the message's eight digits.
        assertEquals(listOf("123456"), codes)
    }
}
