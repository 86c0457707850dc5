/*
 * Maps a WebView load failure, given as an HTTP status or a WebViewClient error code, to a
 * GenericError descriptor. Each descriptor carries the failure's detail as its screen and keeps
 * its status code. Codes are grouped by scenario in a single when expression. The caller's
 * reloader is passed on only for timeouts and host lookup failures.
 */
package app.uri

import android.annotation.SuppressLint
import android.webkit.WebViewClient.ERROR_AUTHENTICATION
import android.webkit.WebViewClient.ERROR_BAD_URL
import android.webkit.WebViewClient.ERROR_CONNECT
import android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebViewClient.ERROR_IO
import android.webkit.WebViewClient.ERROR_PROXY_AUTHENTICATION
import android.webkit.WebViewClient.ERROR_REDIRECT_LOOP
import android.webkit.WebViewClient.ERROR_TIMEOUT
import android.webkit.WebViewClient.ERROR_TOO_MANY_REQUESTS
import android.webkit.WebViewClient.ERROR_UNSAFE_RESOURCE
import android.webkit.WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME
import android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import java.net.HttpURLConnection.HTTP_BAD_METHOD
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_PRECON_FAILED
import java.net.HttpURLConnection.HTTP_REQ_TOO_LONG
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.net.HttpURLConnection.HTTP_UNSUPPORTED_TYPE
import webview.WebViewProviderResult

class ErrorDescriptorFactory {
    /**
     * The ERROR_ constants are compile-time ints inlined into this method, so lint's InlinedApi
     * check is suppressed here. The when takes the first branch whose codes match, so order
     * matters: 400, 404, 401, 403, 408 and 429 are claimed by their own branches before the
     * catch-all range 400 to 599 is tested. Only unclaimed codes in that range, such as 500 or
     * 410, become SERVER_ERROR. The WebViewClient error constants are negative, so they never
     * collide with HTTP statuses. A code outside every branch, such as 302 or ERROR_UNKNOWN,
     * becomes UNKNOWN_CLIENT_ERROR.
     */
    @SuppressLint("InlinedApi")
    fun createErrorDescriptor(
        error: WebViewProviderResult.HeadersResult,
        reloader: () -> Unit
    ): ErrorDescriptor =
        when (error.statusCode) {
            // Invalid URL scenario
            HTTP_BAD_REQUEST,
            HTTP_NOT_FOUND,
            HTTP_BAD_METHOD,
            HTTP_UNSUPPORTED_TYPE,
            HTTP_REQ_TOO_LONG,
            HTTP_PRECON_FAILED,
            ERROR_BAD_URL,
            ERROR_UNSUPPORTED_SCHEME ->
                ErrorDescriptor
                    .GenericError(
                        error = WebkitPageError.INVALID_URL_ERROR,
                        screen = error.detail,
                        statusCode = error.statusCode
                    )

            // Authentication scenario
            HTTP_UNAUTHORIZED,
            HTTP_FORBIDDEN,
            ERROR_AUTHENTICATION,
            ERROR_PROXY_AUTHENTICATION,
            ERROR_UNSUPPORTED_AUTH_SCHEME ->
                ErrorDescriptor
                    .GenericError(
                        error = WebkitPageError.AUTHENTICATION_ERROR,
                        screen = error.detail,
                        statusCode = error.statusCode
                    )

            // Redirect loop scenario
            ERROR_REDIRECT_LOOP -> ErrorDescriptor
                .GenericError(
                    error = WebkitPageError.REDIRECT_LOOP_ERROR,
                    screen = error.detail,
                    statusCode = error.statusCode
                )

            // Too many request
            429,
            ERROR_TOO_MANY_REQUESTS -> ErrorDescriptor
                .GenericError(
                    error = WebkitPageError.TOO_MANY_REQUESTS_ERROR,
                    screen = error.detail,
                    statusCode = error.statusCode
                )

            // Unsafe resource
            ERROR_UNSAFE_RESOURCE -> ErrorDescriptor
                .GenericError(
                    error = WebkitPageError.UNSAFE_RESOURCE_ERROR,
                    screen = error.detail,
                    statusCode = error.statusCode
                )

            // HTTP 408 and WebView timeouts are treated alike, as a connection timeout. This
            // branch and the host lookup branch below are the only ones that pass reloader as a
            // fourth argument. Every other descriptor is built without it.
            HTTP_CLIENT_TIMEOUT,
            ERROR_TIMEOUT -> ErrorDescriptor
                .GenericError(
                    error = WebkitPageError.CONNECTION_TIMEOUT,
                    screen = error.detail,
                    statusCode = error.statusCode,
                    reloader
                )
            // Host lookup failure
            ERROR_HOST_LOOKUP -> ErrorDescriptor
                .GenericError(
                    error = WebkitPageError.NOT_INTERNET_CONNECTION,
                    screen = error.detail,
                    statusCode = error.statusCode,
                    reloader
                )

            // Remaining HTTP error statuses and connection failures
            ERROR_CONNECT,
            ERROR_IO,
            ERROR_FAILED_SSL_HANDSHAKE,
            in HTTP_BAD_REQUEST..599 ->
                ErrorDescriptor
                    .GenericError(
                        error = WebkitPageError.SERVER_ERROR,
                        screen = error.detail,
                        statusCode = error.statusCode
                    )

            else ->
                ErrorDescriptor
                    .GenericError(
                        error = WebkitPageError.UNKNOWN_CLIENT_ERROR,
                        screen = error.detail,
                        statusCode = error.statusCode
                    )
        }
}
