package com.quanerex.android.remedy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.Session
import com.quanerex.android.remedy.prinolin.OnboardingFlowTest
import com.valdatec.LocalTls
import com.valdatec.Online
import com.valdatec.open
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import remedy.repository.ChallengeRepository
import stubs.remedy.KycChallengeServer

/**
 * The KYC challenge server's stand-in, one for the whole test run (the remedy API clients keep
 * the base URL they were first built with), and the screens opened from their links.
 */
object KycServer {

    @JvmStatic
    val server: KycChallengeServer by lazy {
        OnboardingFlowTest.server
        KycChallengeServer(LocalTls.configurator()).also {
            System.setProperty("valdatec.kyc.url", it.baseUrl)
            System.setProperty("valdatec.remedy.url", it.baseUrl)
        }
    }

    /**
     * Points the app's REST client at the server, online, for a signed-in user, with no other flow's
     * challenge repository left, as when a flow's screen has closed.
     */
    @JvmStatic
    fun connect(app: Application) {
        server
        Online.connect(app)
        ChallengeRepository.getInstance()?.clearInstance()
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "token", null, null, null,
            setOf("read", "write", "offline_access"), emptyList(), null, null))
    }

    /** Opens the screen that the manifest resolves for the link, as a device does. */
    @Suppress("UNCHECKED_CAST")
    fun open(app: Application, link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).open()
    }

    /** Runs the main looper until the condition holds, waiting for the server's answers. */
    fun <T : Any> await(what: String, condition: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "$what never happened" }
            Thread.sleep(20)
        }
    }
}
