package app.uri

import android.net.Uri
import com.quanerex.android.mivitra.pagenativeactions.api.UrlValidator
import uri.UriMatcher

/**
 * Determines if the url can be used on Webkit.
 *
 * @param urlMatcher used to validate if the url can be used on Webkit.
 */
class UrlAuthorizer(private val urlMatcher: UriMatcher?) : UrlValidator {

    /**
     * Returns if the URL is authorised based in the urlMatcher.
     */
    override fun isValidUrl(url: String): Boolean {
        // Without a matcher no URL is authorized; the URL is parsed without trimming.
        return urlMatcher?.accepts(Uri.parse(url)) == true
    }
}
