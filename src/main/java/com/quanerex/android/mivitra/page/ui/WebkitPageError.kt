/*
 * Catalogue of the page's failure kinds. Each entry pairs an ErrorCodeContext, holding a code
 * value, an owner and a readable detail, with optional string resource ids for an alternative
 * title and a description. Code values rise by one from 03 to 15 in declaration order and all
 * share the same owner. The last entry carries no error context at all, and several carry no
 * description, so readers of either property must handle null.
 */
package com.quanerex.android.mivitra.page.ui

import resources2.EmptyStateTexts
import support.ErrorCodeContext

/**
 * Both resource ids default to null, so an entry lists only the texts it has; errorCodeContext has
 * no default and must always be passed, even as null.
 */
enum class WebkitPageError(
    val errorCodeContext: ErrorCodeContext?,
    val altErrorTitle: Int? = null,
    val description: Int? = null
) {

    /**
     * The only entry about signing in; the other entries concern urls, the WebView, the server or
     * the connection.
     */
    LOGIN_ERROR(
        errorCodeContext =  ErrorCodeContext(
            errorValue = "03", owner = "DFW", detail = "Login Failed."
        ),
        altErrorTitle = EmptyStateTexts.loginErrorTitle,
        description = EmptyStateTexts.loginErrorDescription
    ),

    /**
     * This and the next two entries split url problems three ways: an empty url, an unsupported
     * url value and a url that is not authorized, each with its own title and description.
     */
    EMPTY_URL_ERROR(
        errorCodeContext =  ErrorCodeContext(
            errorValue = "04",
            owner = "DFW",
            detail = "The url that was attempted to load is empty."
        ),
        altErrorTitle = EmptyStateTexts.emptyUrlErrorTitle,
        description = EmptyStateTexts.emptyUrlErrorDescription
    ),

    INVALID_URL_ERROR(
        errorCodeContext =  ErrorCodeContext(
            errorValue = "05",
            owner = "DFW",
            detail = "The 'url' value is not supported."
        ),
        altErrorTitle = EmptyStateTexts.invalidUrlErrorTitle,
        description = EmptyStateTexts.invalidUrlErrorDescription
    ),

    UNAUTHORIZED_URL_ERROR(
        errorCodeContext =  ErrorCodeContext(
            errorValue = "06",
            owner = "DFW",
            detail = "The url that was attempted to load is not authorized."
        ),
        altErrorTitle = EmptyStateTexts.unauthorizedUrlErrorTitle,
        description = EmptyStateTexts.unauthorizedUrlErrorDescription
    ),

    /**
     * Server-side failure of a request, kept apart from the client-side WebView error that
     * follows.
     */
    SERVER_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "07",
            owner = "DFW",
            detail = "There was a server error while making the request."
        ),
        altErrorTitle = EmptyStateTexts.serverErrorTitle,
        description = EmptyStateTexts.serverErrorDescription
    ),

    UNKNOWN_CLIENT_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "08",
            owner = "DFW",
            detail = "The WebView Client returned an unknown error."
        ),
        altErrorTitle = EmptyStateTexts.unknownClientErrorTitle,
        description = EmptyStateTexts.unknownClientErrorDescription
    ),

    /**
     * Covers loads that Google's Safe Browsing service flagged as unsafe and that were therefore
     * canceled.
     */
    UNSAFE_RESOURCE_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "09",
            owner = "DFW",
            detail = "An unknown resource load was canceled because it was flagged as unsafe by Google's Safe Browsing API."
        ),
        altErrorTitle = EmptyStateTexts.unsafeResourceErrorTitle,
        description = EmptyStateTexts.unsafeResourceErrorDescription
    ),

    /**
     * Sets a title only; description keeps its null default.
     */
    TOO_MANY_REQUESTS_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "10",
            owner = "DFW",
            detail = "Too many requests have been made to the server in a short period of time."
        ),
        altErrorTitle = EmptyStateTexts.tooManyRequestsErrorTitle
    ),

    /**
     * Also title only, so description stays null here as well.
     */
    REDIRECT_LOOP_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "11",
            owner = "DFW",
            detail = "The page has redirected too many times and a redirect loop has occurred."
        ),
        altErrorTitle = EmptyStateTexts.redirectLoopErrorTitle
    ),

    AUTHENTICATION_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "12",
            owner = "DFW",
            detail = "Authentication error when trying to load a page."
        ),
        altErrorTitle = EmptyStateTexts.authenticationErrorTitle,
        description = EmptyStateTexts.authenticationErrorDescription
    ),

    UNAVAILABLE_WEBVIEW_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "13",
            owner = "DFW",
            detail = "Could not start a WebView because it is being updated or it is not installed on the device."
        ),
        altErrorTitle = EmptyStateTexts.unavailableWebviewErrorTitle,
        description = EmptyStateTexts.unavailableWebviewErrorDescription
    ),

    /**
     * Code 14 is for a failed redirect, separate from code 13 above, which is for a WebView that
     * is missing or being updated.
     */
    REDIRECT_UNAVAILABLE_WEB_VIEW_ERROR(
        errorCodeContext = ErrorCodeContext(
            errorValue = "14",
            owner = "DFW",
            detail = "The redirect has failed."
        ),
        altErrorTitle = EmptyStateTexts.redirectUnavailableWebViewErrorTitle,
        description = EmptyStateTexts.redirectUnavailableWebViewErrorDescription
    ),

    CONNECTION_TIMEOUT(
        errorCodeContext = ErrorCodeContext(
            errorValue = "15",
            owner = "DFW",
            detail = "The connection with a page has timed out."
        ),
        altErrorTitle = EmptyStateTexts.connectionTimeoutTitle,
        description = EmptyStateTexts.connectionTimeoutDescription
    ),

    /**
     * The only entry with a null ErrorCodeContext, so it has no code value; any read of
     * errorCodeContext must handle null.
     */
    NOT_INTERNET_CONNECTION(
        errorCodeContext = null,
        altErrorTitle = EmptyStateTexts.notInternetConnectionTitle,
        description = EmptyStateTexts.notInternetConnectionDescription)
}
