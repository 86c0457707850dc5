/*
 * Checks a URL in three ordered steps and returns the first failure. The steps are: null or empty,
 * then rejected by URLUtil, then not accepted by the configured authorized-URL matcher. A URL
 * passing all three comes back as ValidUrl.
 */
package url.validation

import android.net.Uri
import android.webkit.URLUtil
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfigStore
import com.quanerex.android.mivitra.component.navigation.validator.WebkitUrlValidatorError

class UrlValidator(config: WebkitComponentAppConfig = WebkitComponentConfigStore.config) {

    private val config: WebkitComponentAppConfig = config

    /**
     * Validates an URL.
     * @param url URL to be validated.
     * @return Error if any or [UrlValidationResult.ValidUrl] if it is valid.
     */

    fun validate(url: String?): UrlValidationResult {
        // The else branch returns directly, so error only ever holds a ValidationError.
        val error = when {
            url == null || url.isEmpty() -> UrlValidationResult.ValidationError(
                WebkitUrlValidatorError.EMPTY_URL_ERROR)
            !URLUtil.isValidUrl(url) -> UrlValidationResult.ValidationError(
                WebkitUrlValidatorError.INVALID_URL_ERROR)
            // With no urlAuthorizedValidator configured, the comparison with true fails, so every
            // well-formed URL is reported as unauthorized.
            !(this.config.urlAuthorizedValidator?.accepts(Uri.parse(url)) == true) ->
                UrlValidationResult.ValidationError(
                    WebkitUrlValidatorError.UNAUTHORIZED_URL_ERROR)
            else -> return UrlValidationResult.ValidUrl(url)
        }
        return error
    }
}
