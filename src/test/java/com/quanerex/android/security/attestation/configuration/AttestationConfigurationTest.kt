package com.quanerex.android.security.attestation.configuration

import attestation.AttestTokenStorage
import com.quanerex.android.security.native_reauth.SecurityServers
import com.valdatec.LocalTls
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.security.AttestationServer
import java.net.HttpURLConnection
import java.net.URL

/** At start, the attestation module's configurable has the attestation server issue a token ahead of use. */
@RunWith(RobolectricTestRunner::class)
class AttestationConfigurationTest {

    @Test
    fun theStartKeepsAnAttestTokenAheadOfUse() {
        val token = SecurityServers.await("the token prepared at start") { AttestTokenStorage().getAttestToken()?.value }
        assertTrue(token, token.startsWith("att-"))
    }

    companion object {
        /** The stand-in, set up before the sandbox and the app start (as the start's StandIns), with the setting pointing at it. */
        @ClassRule
        @JvmField
        val server = object : ExternalResource() {
            private lateinit var attestation: AttestationServer
            private var setting: String? = null

            override fun before() {
                attestation = AttestationServer(LocalTls.configurator())
                runCatching { (URL(attestation.baseUrl).openConnection() as HttpURLConnection).responseCode }
                setting = System.setProperty("valdatec.attestation.url", attestation.baseUrl)
            }

            override fun after() {
                attestation.stop()
                System.setProperty("valdatec.attestation.url", setting.orEmpty())
            }
        }
    }
}
