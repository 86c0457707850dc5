/*
 * Checks a URL in three steps and returns the first failure, or a ValidUrl if all pass. The steps
 * are null or empty, then malformed per URLUtil, then not accepted by the config's authorized-URL
 * matcher.
 */
package app.uri

import android.net.Uri
import android.webkit.URLUtil
import app.webkit.appconfig.WebkitAppConfig
import com.quanerex.android.mivitra.page.ui.WebkitPageError

class UrlValidator(private val config: WebkitAppConfig) {
    fun validate(url: String?): UrlValidationResult {
        var urlValidationResult: UrlValidationResult
        if (url.isNullOrEmpty()) {
            urlValidationResult = UrlValidationError(WebkitPageError.EMPTY_URL_ERROR)
        } else if (!URLUtil.isValidUrl(url)) {
            urlValidationResult = UrlValidationError(WebkitPageError.INVALID_URL_ERROR)
        } else {
            // A missing matcher counts as rejection. Only the matcher sees the trimmed URL;
            // ValidUrl keeps the string as given.
            val isMatching = config.urlAuthorizedValidator?.let { urlMatcher ->
                val uri = Uri.parse(url.trim())
                urlMatcher.accepts(uri)
            } ?: false
            urlValidationResult = if (!isMatching) {
                UrlValidationError(WebkitPageError.UNAUTHORIZED_URL_ERROR)
            } else {
                ValidUrl(url)
            }
        }
        return urlValidationResult
    }
}
