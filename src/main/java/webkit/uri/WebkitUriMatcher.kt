/*
 * Decides whether an incoming Android Uri counts as the same destination as a base Uri by
 * comparing their parts one after another. WebviewUriChecker is applied to the base Uri only, to
 * decide whether the url query parameter must also agree.
 */
package webkit.uri

import android.net.Uri

/**
 * Checks whether two uris share scheme, host and path.
 *
 * For webview uris the "url" query parameter has to match as well.
 */
class WebkitUriMatcher(
    private val isWebkitUriUseCase: WebviewUriChecker
) {
    fun matches(baseUri: Uri, comingUri: Uri): Boolean {
        var schemesMatches = sameScheme(baseUri, comingUri)
        schemesMatches = schemesMatches && sameHost(baseUri, comingUri)
        schemesMatches = schemesMatches && samePath(baseUri, comingUri)

        return if (schemesMatches) {
            if (isWebkitUriUseCase.isWebviewUri(baseUri)) {
                sameUrlParameter(baseUri, comingUri)
            } else {
                true
            }
        } else {
            false
        }
    }

    private fun sameUrlParameter(uri: Uri, otherUri: Uri): Boolean {
        // getQueryParameter yields null when the parameter is absent, so two uris that both lack
        // url compare equal here.
        return uri.getQueryParameter("url") == otherUri.getQueryParameter("url")
    }

    private fun sameHost(uri: Uri, otherUri: Uri): Boolean {
        return uri.host == otherUri.host
    }

    private fun samePath(uri: Uri, otherUri: Uri): Boolean {
        return uri.path == otherUri.path
    }

    private fun sameScheme(uri: Uri, otherUri: Uri): Boolean {
        return uri.scheme == otherUri.scheme
    }

    companion object
}
