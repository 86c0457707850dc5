package com.quanerex.android.mivitra.page.ui

import resources2.EmptyStateTexts
import support.ErrorCodeContext

/**
 * Each entry pairs a tracking code with string resources for the empty-state screen. Codes run
 * from "03" to "15" in declaration order, each distinct, all under context "DFW". altErrorTitle
 * and description default to null when not given.
 */
enum class WebkitPageError(
    val errorCodeContext: ErrorCodeContext?,
    val altErrorTitle: Int? = null,
    val description: Int? = null
) {

    LOGIN_ERROR(
        errorCodeContext =  ErrorCodeContext(
            code = "03", context = "DFW", message = "Login Failed."
        ),
        altErrorTitle = EmptyStateTexts.loginErrorTitle,
        description = EmptyStateTexts.loginErrorDescription
    ),

    EMPTY_URL_ERROR(
        errorCodeContext =  ErrorCodeContext(
            code = "04",
            context = "DFW",
            message = "The url that was attempted to load is empty."
        ),
        altErrorTitle = EmptyStateTexts.emptyUrlErrorTitle,
        description = EmptyStateTexts.emptyUrlErrorDescription
    ),

    INVALID_URL_ERROR(
        errorCodeContext =  ErrorCodeContext(
            code = "05",
            context = "DFW",
            message = "The 'url' value is not supported."
        ),
        altErrorTitle = EmptyStateTexts.invalidUrlErrorTitle,
        description = EmptyStateTexts.invalidUrlErrorDescription
    ),

    UNAUTHORIZED_URL_ERROR(
        errorCodeContext =  ErrorCodeContext(
            code = "06",
            context = "DFW",
            message = "The url that was attempted to load is not authorized."
        ),
        altErrorTitle = EmptyStateTexts.unauthorizedUrlErrorTitle,
        description = EmptyStateTexts.unauthorizedUrlErrorDescription
    ),

    SERVER_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "07",
            context = "DFW",
            message = "There was a server error while making the request."
        ),
        altErrorTitle = EmptyStateTexts.serverErrorTitle,
        description = EmptyStateTexts.serverErrorDescription
    ),

    UNKNOWN_CLIENT_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "08",
            context = "DFW",
            message = "The WebView Client returned an unknown error."
        ),
        altErrorTitle = EmptyStateTexts.unknownClientErrorTitle,
        description = EmptyStateTexts.unknownClientErrorDescription
    ),

    UNSAFE_RESOURCE_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "09",
            context = "DFW",
            message = "An unknown resource load was canceled because it was flagged as unsafe by Google's Safe Browsing API."
        ),
        altErrorTitle = EmptyStateTexts.unsafeResourceErrorTitle,
        description = EmptyStateTexts.unsafeResourceErrorDescription
    ),

    /**
     * No description is passed, so description stays null here and readers must handle a title
     * with no body text.
     */
    TOO_MANY_REQUESTS_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "10",
            context = "DFW",
            message = "Too many requests have been made to the server in a short period of time."
        ),
        altErrorTitle = EmptyStateTexts.tooManyRequestsErrorTitle
    ),

    /**
     * Likewise has no description.
     */
    REDIRECT_LOOP_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "11",
            context = "DFW",
            message = "The page has redirected too many times and a redirect loop has occurred."
        ),
        altErrorTitle = EmptyStateTexts.redirectLoopErrorTitle
    ),

    AUTHENTICATION_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "12",
            context = "DFW",
            message = "Authentication error when trying to load a page."
        ),
        altErrorTitle = EmptyStateTexts.authenticationErrorTitle,
        description = EmptyStateTexts.authenticationErrorDescription
    ),

    UNAVAILABLE_WEBVIEW_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "13",
            context = "DFW",
            message = "Could not start a WebView because it is being updated or it is not installed on the device."
        ),
        altErrorTitle = EmptyStateTexts.unavailableWebviewErrorTitle,
        description = EmptyStateTexts.unavailableWebviewErrorDescription
    ),

    REDIRECT_UNAVAILABLE_WEB_VIEW_ERROR(
        errorCodeContext = ErrorCodeContext(
            code = "14",
            context = "DFW",
            message = "The redirect has failed."
        ),
        altErrorTitle = EmptyStateTexts.redirectUnavailableWebViewErrorTitle,
        description = EmptyStateTexts.redirectUnavailableWebViewErrorDescription
    ),

    CONNECTION_TIMEOUT(
        errorCodeContext = ErrorCodeContext(
            code = "15",
            context = "DFW",
            message = "The connection with a page has timed out."
        ),
        altErrorTitle = EmptyStateTexts.connectionTimeoutTitle,
        description = EmptyStateTexts.connectionTimeoutDescription
    ),

    /**
     * The only entry with no errorCodeContext, so anything reading its code must handle null. Both
     * text resources are still set.
     */
    NOT_INTERNET_CONNECTION(
        errorCodeContext = null,
        altErrorTitle = EmptyStateTexts.notInternetConnectionTitle,
        description = EmptyStateTexts.notInternetConnectionDescription)
}
