/*
 * Accepts a URL only when the matcher accepts its parsed Uri. A missing matcher or any thrown
 * exception gives false.
 */
package url.validation

import android.net.Uri
import com.quanerex.android.mivitra.pagenativeactions.api.UrlValidator
import uri.UriMatcher

class InternalUrlChecker(private val authorizer: UriMatcher?) : UrlValidator {
    override fun isValidUrl(url: String): Boolean {
        return try {
            authorizer?.accepts(Uri.parse(url)) ?: false
        } catch (ex: Exception) {
            false
        }
    }
}
