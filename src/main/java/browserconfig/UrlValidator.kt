package browserconfig

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * The in-app browser opens a URL only when it is present and on one of the allowed domains the
 * custom-tab launcher also checks.
 */
object UrlValidator {

    @OptIn(ExperimentalContracts::class)
    fun isValid(url: String?): Boolean {
        contract { returns(true) implies (url != null) }
        return url != null && app.util2.UrlValidator.isAllowedUrl(url)
    }
}
