package app.uri

import android.net.Uri
import app.webkit.appconfig.WebkitAppConfig

/**
 * Classifies the different scenarios in an `Uri`.
 *
 * @param config used to check against deeplinks.
 */
class DefaultUriClassifier(private val config: WebkitAppConfig) : UriClassifier {

    /**
     * @see UriClassifier.isLoginUri
     */
    override fun isLoginUri(uri: Uri): Boolean {
        // Any webkit link that is not checkout counts as login, so every non-"browser" host
        // qualifies.
        return isWebkitLink(uri) && !isCheckoutUri(uri)
    }

    /**
     * @see UriClassifier.isCheckoutUri
     */
    override fun isCheckoutUri(uri: Uri): Boolean {
        // Requires both a webkit link and a host exactly equal to "browser"; the comparison is
        // case-sensitive.
        return isWebkitLink(uri) && BROWSER_HOST == uri.host
    }

    /**
     * @see UriClassifier.isExternalUri
     */
    override fun isExternalUri(uri: Uri): Boolean = config.urlAuthorizedValidator?.accepts(uri) == true

    /**
     * @see UriClassifier.isSearchUri
     */
    override fun isSearchUri(uri: Uri): Boolean = config.deeplinkSafeValidator?.accepts(uri) == true

    /**
     * @see UriClassifier.isHomeUri
     */
    override fun isHomeUri(uri: Uri): Boolean {
        // A null scheme returns false; matching is exact, so "TEL" does not match "tel".
        return specialSchemes.contains(uri.scheme)
    }

    /**
     * Returns true if [uri] is a deeplink parsable on webkit.
     */
    fun isWebkitLink(uri: Uri): Boolean = config.internalDeeplinkValidator?.accepts(uri) == true

    private companion object {

        /**
         * Host of web browser on checkout.
         */
        private const val BROWSER_HOST = "browser"

        val specialSchemes = listOf("tel", "mailto")
    }
}
