package app.webkit.toolbar

/**
 * How a landing page authenticates, from its authentication_mode query parameter (none, optional
 * or required); the older authenticate=true parameter means optional.
 */
class AuthenticationConfig @JvmOverloads constructor(mode: String? = null, authenticate: String? = null) {

    private var currentMode: String = mode ?: if (authenticate.toBoolean()) OPTIONAL else NONE

    fun setMode(mode: String?) {
        currentMode = mode ?: NONE
    }

    /** Whether the page may only be shown to a logged-in user. */
    fun requiresLogin() = currentMode == REQUIRED

    /** Whether the user's access token goes with the page's requests. */
    fun shouldAuthenticate() = currentMode == OPTIONAL || currentMode == REQUIRED

    private companion object {
        const val NONE = "none"
        const val OPTIONAL = "optional"
        const val REQUIRED = "required"
    }
}
