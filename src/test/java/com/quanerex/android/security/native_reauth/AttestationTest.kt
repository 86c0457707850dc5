/*
 * Runs against the shared SecurityServers, with the attestation flag on for the whole class and a
 * user signed in for each test by the SignedIn rule. Tokens are checked by their "att-" prefix and
 * passed as the assertion message, so a failure shows what was received.
 */
package com.quanerex.android.security.native_reauth

import android.app.Activity
import android.os.Looper
import app.attestation.tracking.AttestationCallback
import app.attestation.tracking.AttestationService
import app.reauth3.ReauthLauncher
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.ui.ReauthActivity
import com.valdatec.RemoteFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With attestation on, the re-authentication request carries the device's attest token, which the
 * attestation service gets from its server; a token is handed out once.
 */
@RunWith(RobolectricTestRunner::class)
class AttestationTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val signedIn = SecurityServers.SignedIn()

    /**
     * Turns the callback into a return value: success stores the token, failure stores an "error:
     * " text, and await runs the main looper until either is set or its deadline passes.
     */
    private fun attest(source: String): String {
        var token: String? = null
        AttestationService.getInstance().attest(app, source, object : AttestationCallback {
            override fun onSuccess(attestationToken: String) {
                token = attestationToken
            }

            override fun onError(error: String) {
                token = "error: $error"
            }
        })
        return SecurityServers.await("the attest token") { token }
    }

    @Test
    fun theReauthenticationRequestCarriesTheAttestTokenOfTheOperation() {
        SecurityServers.reauth.grant("transfer")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReauthLauncher().launch(host, OperationInformation("transfer"), 7)
        // Builds ReauthActivity from the intent that ReauthLauncher asked the host to start for a
        // result.
        Robolectric.buildActivity(ReauthActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()

        // The reauth server records the attestation value that came with the verify request for
        // the operation.
        val token = SecurityServers.await("the verify request") { SecurityServers.reauth.attestationOf("transfer") }
        assertTrue(token, token.startsWith("att-"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAttestTokenIsHandedOutOnceAndANewOneIsMadeForTheNextRequest() {
        val first = attest("reauth/first")
        val second = attest("reauth/second")

        assertTrue(first, first.startsWith("att-"))
        assertTrue(second, second.startsWith("att-"))
        // The two calls give two different tokens, so no token is handed out twice.
        assertNotEquals(first, second)
        // The attestation server keeps a record of the tokens it issued.
        assertEquals(true, SecurityServers.attestation.issuedFor().isNotEmpty())
    }

    companion object {
        @ClassRule
        @JvmField
        val flags = RemoteFlags("native_reauth_attestation_flag" to true)
    }
}
