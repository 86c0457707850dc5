/*
 * Checks RetryAfterHandler against a fake HttpClient that counts its calls and answers each one
 * with 503 and Retry-After 60. Once a GET's failure is saved, the next equal GET fails with the
 * saved 503 without reaching the client. A POST saved the same way is still sent again. clear runs
 * after each test, so saved responses never carry across tests.
 */
package com.quanerex.android.networking

import com.quanerex.android.networking.cachedresponse.RetryAfterHandler
import com.quanerex.android.networking.common.HttpClient
import com.quanerex.android.networking.exception.RequestException
import com.quanerex.android.networking.exception.RequestFailure
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestRetryAfterTest {

    /**
     * Counts how many requests actually reached the client.
     */
    private var calls = 0
    private val busyServer = object : HttpClient {
        override fun call(request: Request): Response {
            calls++
            return Response("{}", 503, mutableListOf(Header("Retry-After", "60")))
        }

        override fun setCookieStore(cookieStore: CookieStore) = Unit
        // The fake ignores timeouts; these members exist only to satisfy the interface.
        override fun getConnectTimeout() = 0L
        override fun getReadTimeout() = 0L
        override fun getWriteTimeout() = 0L
        override fun setConnectTimeout(connectTimeoutSeconds: Long) = Unit
        override fun setReadTimeout(readTimeoutSeconds: Long) = Unit
        override fun setWriteTimeout(writeTimeoutSeconds: Long) = Unit
    }

    /**
     * Every request is built the same way except for its method, so two GETs match each other.
     */
    private fun request(method: HttpMethod) = Request(
        URL("https://api.example/items"), method, mutableListOf(), "{}", mutableListOf(), Response::class.java,
        1, "KEY", null, null, false, Request.PerRequestConfiguration(Int.MIN_VALUE, Int.MIN_VALUE), busyServer,
    )

    /**
     * Returns the thrown RequestException; fail always throws, and the throw after it only gives
     * the function a result on every path.
     */
    private fun failure(request: Request): RequestException {
        try {
            request.call()
        } catch (e: RequestException) {
            return e
        }
        fail("an error status must fail the request")
        throw AssertionError()
    }

    @After
    fun clear() = RetryAfterHandler.clear()

    @Test
    fun aGetToldToRetryLaterIsAnsweredFromTheCacheUntilThen() {
        val first = request(HttpMethod.GET)
        val error = failure(first)
        // This GET's 503 with Retry-After must qualify for saving.
        assertTrue(RetryAfterHandler.shouldSaveResponse(first, error))
        RetryAfterHandler.saveResponse(first, error)

        val again = failure(request(HttpMethod.GET))

        // Only one call reached the client, so the second GET was answered from the saved
        // response.
        assertEquals(1, calls)
        // The saved 503 comes back as a RequestFailure cause.
        assertEquals(503, (again.cause as RequestFailure).response.statusCode)
    }

    @Test
    fun onlyGetsAreKept() {
        val post = request(HttpMethod.POST)
        // Saved directly, without asking shouldSaveResponse, to show that a saved POST is still
        // not reused.
        RetryAfterHandler.saveResponse(post, failure(post))

        failure(request(HttpMethod.POST))

        // Both POSTs reached the client.
        assertEquals(2, calls)
    }
}
