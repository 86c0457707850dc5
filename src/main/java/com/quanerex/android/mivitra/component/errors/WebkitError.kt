package com.quanerex.android.mivitra.component.errors

import android.webkit.WebResourceResponse

/**
 * Represents errors that can occur during the loading of pages inside the WebKit component.
 */
sealed class WebkitError(val code: Int?, val message: String?, val url: String?, val reportable: Boolean?) {

    /**
     * Indicates that the authentication has failed.
     */
    class AuthenticationError(url: String?) :
        WebkitError(AUTHENTICATION_ERROR, "The authentication has failed.", url, true)

    /**
     * Indicates that the URL is empty.
     */
    class EmptyUrlError(url: String?) :
        WebkitError(EMPTY_URL_ERROR, "The 'url' is empty.", url, true)

    /**
     * HTTP error occurred during the load.
     */
    class HttpError(
        code: Int?,
        message: String?,
        url: String?,
        val response: WebResourceResponse?,
        reportable: Boolean?,
    ) : WebkitError(code, message, url, reportable)

    /**
     * Indicates that the URL is not supported by the WebKit component.
     */
    class UnsupportedUrlError(url: String?) :
        WebkitError(UNSUPPORTED_URL_ERROR, "The 'url' value is not supported.", url, true)

    /**
     * Error related to the headers of the Webview.
     */
    class HeadersError(
        code: Int?,
        message: String?,
        url: String?,
        reportable: Boolean?,
        val headers: Map<String, String>?,
    ) : WebkitError(code, message, url, reportable)

    /**
     * Error related to the redirect of the Webview.
     */
    class RedirectError(url: String) :
        WebkitError(REDIRECT_ERROR, "The redirect has failed.", url, true)

    /**
     * Error description from the WebView.
     */
    class DescriptionError(url: String?, description: String) :
        WebkitError(DESCRIPTION_ERROR, description, url, true)

    /**
     * Unknown error occurred during the load.
     */
    class UnknownError(url: String?) :
        WebkitError(UNKNOWN_ERROR, null, url, true)

    /**
     * HttpError and HeadersError take their code from the caller, so a code may match one of these
     * values without being that subclass. Every other subclass is always reportable.
     */
    companion object {
        const val UNKNOWN_ERROR = -1
        const val AUTHENTICATION_ERROR = -4
        const val EMPTY_URL_ERROR = 4
        const val UNSUPPORTED_URL_ERROR = 5
        const val DESCRIPTION_ERROR = 6
        const val REDIRECT_ERROR = -9
    }
}
