/*
 * Checks how ErrorDispatcher passes HTTP errors to the interceptors in a WebkitComponentConfig.
 * One error interceptor and one load-finished interceptor each record what reaches them. The
 * dispatcher's scope uses Dispatchers.Unconfined, so any coroutine it launches starts at once on
 * the test thread, and the lists can be read straight after the calls.
 */
package com.quanerex.android.mivitra.component.errors

import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webkit.interceptors.ComponentErrorInterceptor
import webkit.interceptors.ComponentInterceptors
import webkit.interceptors.ComponentLoadFinishedInterceptor

@RunWith(RobolectricTestRunner::class)
class ErrorDispatcherTest {

    @Test
    fun everyErrorReachesTheErrorInterceptorsButOnlyAReportableOneTheLoadFinishedOnes() {
        val errors = mutableListOf<Int?>()
        val finished = mutableListOf<Pair<String?, Int?>>()
        val config = WebkitComponentConfig(
            interceptors = ComponentInterceptors(
                errorInterceptor = listOf(object : ComponentErrorInterceptor {
                    override fun onError(error: WebkitError) {
                        errors.add(error.code)
                    }
                }),
                loadFinishedInterceptors = listOf(object : ComponentLoadFinishedInterceptor {
                    override suspend fun onLoadFinished(url: String?, error: WebkitError?) {
                        finished.add(url to error?.code)
                    }
                })
            )
        )
        // Unconfined makes the suspend onLoadFinished callback run before dispatchHttpError
        // returns, since the callback never suspends.
        val dispatcher = ErrorDispatcher(config, CoroutineScope(Dispatchers.Unconfined))

        // The last argument is false here, so this error reaches only the error interceptors.
        dispatcher.dispatchHttpError(WebkitError.HttpError(500, "down", "https://a.example/x", null, false))
        // With true as the last argument, this error also ends the load, so the load-finished
        // interceptor receives its URL and code.
        dispatcher.dispatchHttpError(WebkitError.HttpError(404, "missing", "https://a.example/y", null, true))

        assertEquals(listOf<Int?>(500, 404), errors)
        // Only the second error appears, paired with its own URL.
        assertEquals(listOf<Pair<String?, Int?>>("https://a.example/y" to 404), finished)
    }
}
