/*
 * Exercises device enrollment end to end against two local HTTPS stubs: an enrollment server, and
 * a flag server with enrollment and signing turned on. Both stubs start lazily in the Before step,
 * which also configures remote settings and brings the app online, and both stop once after all
 * tests. enrolled saves a session through the facade and waits until the server holds that user's
 * enrollment and the manager reports the device enrolled. enroll drives EnrollmentManager directly
 * and turns its two callbacks into a Result. Both wait through await, which idles the main looper
 * so callbacks posted there can run.
 */
package com.quanerex.android.authentication_enrollment

import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.enrollment.EnrollmentSessionBuilder
import app.events2.EventBus
import app.singleton.RestClientFactory
import com.quanerex.android.authentication.AccessTokenEnvelope
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentError
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentFailureType
import com.quanerex.android.authentication_enrollment.infrastructure.instance.EnrollmentManager
import com.quanerex.android.remote.configuration.keepnite.KeepniteConfigurator
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.valdatec.LocalTls
import com.valdatec.Online
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signing.NetworkSigningConfig
import signing.SignInterceptor
import stubs.LocalJsonServer
import stubs.enrollment.EnrollmentServer
import stubs.flags.FeatureFlagServer

/**
 * A signed-in session enrolls the device's public key with the enrollment server, and the app's REST
 * client then signs its requests with that key.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceEnrollmentTest {

    companion object {
        /**
         * Lazy, so each server starts once per class on first touch and sets its system property
         * at creation.
         */
        private val server by lazy {
            EnrollmentServer(LocalTls.configurator()).also { System.setProperty("valdatec.enrollment.url", it.baseUrl) }
        }
        private val flags by lazy {
            FeatureFlagServer(LocalTls.configurator()).also {
                it.setFlag("is_enrollment_devices_enabled", true)
                it.setFlag("is_sign_enabled", true)
                System.setProperty(KeepniteConfigurator.BASE_URL_SETTING, it.baseUrl)
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            server.stop()
            flags.stop()
            System.clearProperty("valdatec.enrollment.url")
            System.clearProperty(KeepniteConfigurator.BASE_URL_SETTING)
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun online() {
        // Touching the lazy values starts the servers and sets their URLs before configure and
        // Online.connect run.
        server
        flags
        KeepniteConfigurator().configure(app)
        Online.connect(app)
    }

    /**
     * Every token is derived from the id; for user 1001 the main token is APP_USR-1001 and the two
     * envelopes hold ml-1001 and mp-1001, one per app package.
     */
    private fun session(userId: String) = Session(
        userId, "nick$userId", "MLA", null, "APP_USR-$userId", null, null, null, emptySet(),
        listOf(AccessTokenEnvelope("ml-$userId", "com.quanerex", "s"), AccessTokenEnvelope("mp-$userId", "com.mercadopago.wallet", "s")),
        null, null,
    )

    /** Runs the main looper, where the REST client answers, until the value is there. */
    private fun <T : Any> await(value: () -> T?): T {
        // 400 rounds of 50 ms allow about twenty seconds before the wait fails; each round first
        // idles the main looper so callbacks queued there run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun enrolled(userId: String): EnrollmentServer.Enrollment {
        AuthenticationFacade.updateSession(session(userId))
        // takeIf yields null until the manager also reports enrollment, so await keeps polling
        // even after the server has recorded the user.
        return await { server.enrollment(userId)?.takeIf { AuthenticationManager.getInstance().isDeviceEnrolled } }
    }

    private fun enroll(manager: EnrollmentManager, userId: String): Result<ByteArray?> {
        val result = CompletableFuture<Result<ByteArray?>>()
        // Mirrors session(): the same user id and APP_USR token, plus two short access tokens.
        val builder = EnrollmentSessionBuilder().withUserId(userId).withAccessToken("APP_USR-$userId").withAccessTokens(listOf("ml", "mp"))
        manager.enroll(builder, { result.complete(Result.success(it)) }, { result.complete(Result.failure(it)) })
        return await { result.getNow(null) }
    }

    @Test
    fun aSavedSessionEnrollsTheDeviceKeyWithTheServer() {
        val enrollment = enrolled("1001")

        // The key held locally must equal the key the server recorded for the user.
        assertArrayEquals(EnrollmentManager(app).getSecretKey(), enrollment.secretKey)
    }

    @Test
    fun requestsAreSignedWithTheEnrolledKey() {
        enrolled("1002")
        val headers = CompletableFuture<Headers>()
        val capture = object : LocalJsonServer(LocalTls.configurator()) {
            override fun handle(exchange: HttpExchange) {
                headers.complete(exchange.requestHeaders)
                respond(exchange, 200, "{}")
            }
        }
        try {
            // The request goes through the shared REST client's call factory, so the client's own
            // request handling, including signing, applies; the capture server only records the
            // headers.
            RestClientFactory.getClientSettings()!!.callFactory.newCall(Request.Builder().url(capture.baseUrl + "items/MLA1").build()).execute().close()
        } finally {
            capture.stop()
        }

        val sent = headers.get(5, TimeUnit.SECONDS)
        val signature = sent.getFirst("Signature")
        // The target is the method and path in lower case, so GET /items/MLA1 becomes get
        // /items/mla1.
        assertEquals("get /items/mla1", sent.getFirst("request-target"))
        // The headers= list in the Signature header begins with request-target and created, which
        // drop(2) removes; for headers=request-target created x-device-id the result is
        // [x-device-id].
        val used = signature.substringAfter("headers=").substringBefore(",").split(" ").drop(2)
        // Rebuilds the signed text as name: value pairs joined by a comma and a space, in the
        // order the header lists them, which is the format the next test pins down.
        val signed = (listOf("request-target: get /items/mla1", "created: ${sent.getFirst("created")}") +
            used.map { "$it: ${sent.getFirst(it)}" }).joinToString(", ")
        // The server checks the signature against the key enrolled for user 1002, so a signature
        // made with another key, or over different text, fails.
        assertTrue(server.isSignedBy("1002", signed, signature.substringAfter("signature=")))
    }

    @Test
    fun aRequestWithNoneOfTheSignedHeadersLeavesNoEmptyEntryInTheSignature() {
        // The bare request carries none of the optional headers, so only request-target, created
        // and device id d1 are left to sign.
        val (signed, used) = SignInterceptor(NetworkSigningConfig(app)).buildSignatureStrings(
            Request.Builder().url("https://api.example/items").build(), false, null, true, "d1", "get /items", "1")

        // No empty name: value entry or doubled separator appears where the missing headers would
        // be; the second string lists the same names separated by spaces.
        assertEquals("request-target: get /items, created: 1, x-device-id: d1", signed)
        assertEquals("request-target created x-device-id", used)
    }

    @Test
    fun aLogoutClearsTheDeviceKeys() {
        enrolled("1003")

        // Only the auth_logout event is posted; nothing calls the manager directly.
        EventBus.post("auth_logout", Bundle())

        // getSecretKey fails once no key is stored, so the failed call shows that the key is gone.
        assertFalse(runCatching { EnrollmentManager(app).getSecretKey() }.isSuccess)
        assertFalse(AuthenticationManager.getInstance().isDeviceEnrolled)
    }

    @Test
    fun withTheFeatureOffNothingIsEnrolled() {
        flags.setFlag("is_enrollment_devices_enabled", false)
        try {
            // clearEnrollment removes any key left by earlier tests, so only the flag decides the
            // outcome.
            val error = enroll(EnrollmentManager(app).apply { clearEnrollment() }, "1004").exceptionOrNull() as EnrollmentError

            assertEquals(EnrollmentFailureType.FEATURE_DISABLED, error.type)
            assertEquals(null, server.enrollment("1004"))
        } finally {
            // Restored in finally because every test in the class shares the flag server.
            flags.setFlag("is_enrollment_devices_enabled", true)
        }
    }

    @Test
    fun anEnrollmentRunsOffTheMainThreadThatAsksForIt() {
        val manager = EnrollmentManager(app).apply { clearEnrollment() }
        val result = CompletableFuture<Result<ByteArray?>>()
        val builder = EnrollmentSessionBuilder().withUserId("1006").withAccessToken("APP_USR-1006").withAccessTokens(listOf("ml", "mp"))
        // Unlike enroll, this waits with result.get and never idles the main looper, so finishing
        // within 15 seconds shows that neither the work nor its callback waited on that looper.
        manager.enroll(builder, { result.complete(Result.success(it)) }, { result.complete(Result.failure(it)) })

        assertTrue(result.get(15, TimeUnit.SECONDS).isSuccess)
    }

    @Test
    fun aKeyFromAnotherAppThatTheServerDoesNotKnowIsEnrolledAnew() {
        val manager = EnrollmentManager(app)
        manager.clearEnrollment()
        // A 16-byte key holding the values 0 to 15, registered locally but unknown to the server.
        val key = ByteArray(16) { it.toByte() }
        manager.registerSecretKey(key)

        // The first attempt with that key fails with the DEFAULT type and leaves no enrollment on
        // the server.
        val error = enroll(manager, "1005").exceptionOrNull() as EnrollmentError
        assertEquals(EnrollmentFailureType.DEFAULT, error.type)
        assertEquals(null, server.enrollment("1005"))

        // The retry succeeds, and the server then holds the same local key rather than a new one.
        assertTrue(enroll(manager, "1005").isSuccess)
        assertArrayEquals(key, server.enrollment("1005").secretKey)
    }
}
