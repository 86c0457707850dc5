package com.quanerex.android.security.native_reauth

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.valdatec.LocalTls
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.security.AttestationServer
import stubs.security.ReauthServer
import stubs.security.ScreenlockChallengeServer

/**
 * The re-authentication and attestation server stand-ins, one each for the whole test run: the
 * services keep the base URL they were first built with.
 */
object SecurityServers {

    val reauth: ReauthServer by lazy {
        ReauthServer(LocalTls.configurator()).also { System.setProperty("valdatec.reauth.url", it.baseUrl) }
    }

    val attestation: AttestationServer by lazy {
        AttestationServer(LocalTls.configurator()).also { System.setProperty("valdatec.attestation.url", it.baseUrl) }
    }

    val screenlock: ScreenlockChallengeServer by lazy {
        ScreenlockChallengeServer(LocalTls.configurator()).also { System.setProperty("valdatec.screenlock.url", it.baseUrl) }
    }

    /** Points the app's REST client at the servers, online, with a signed-in user. */
    fun connect(app: Application) {
        reauth
        attestation
        screenlock
        RestClientConfigurator().configure(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "token", null, null, null,
            setOf("read", "write", "offline_access"), emptyList(), null, null))
    }

    /** Runs the main looper until the condition holds, waiting for the servers' answers. */
    fun <T : Any> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** A test's signed-in user, connected to the servers, signed out after it. */
    class SignedIn : ExternalResource() {
        override fun before() = connect(RuntimeEnvironment.getApplication())

        override fun after() = AuthenticationManager.getInstance().onSingleLogout()
    }
}
