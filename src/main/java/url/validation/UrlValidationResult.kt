package url.validation

import com.quanerex.android.mivitra.component.navigation.validator.WebkitUrlValidatorError

/**
 * Outcome of UrlValidator.validate: either the reason for rejection or the accepted URL.
 */
sealed class UrlValidationResult {
    /**
     * Represents error of URL validation.
     */
    class ValidationError(val error: WebkitUrlValidatorError) : UrlValidationResult()

    /**
     * Represents valid URL after validation.
     */
    class ValidUrl(private val url: String) : UrlValidationResult()
}
