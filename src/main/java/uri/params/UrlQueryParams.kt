package uri.params

import android.net.Uri
import com.quanerex.android.mivitra.core.utils.WebkitExecutionContext
import com.quanerex.android.mivitra.page.pageconfig.queryparams.AuthenticationMode
import com.quanerex.android.mivitra.pagenativeactions.actions.bar.LeftButtonStyleMapper
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import java.util.Locale

/**
 * Typed accessors over a URL's query parameters; with a null uri every accessor returns its
 * default.
 */
class UrlQueryParams(private var uri: Uri? = null) {

    /**
     * Only the exact, case-sensitive value "true" enables this; a missing parameter or "TRUE"
     * gives false.
     */
    fun allowsInternalNavigation() =
        uri?.getQueryParameter(KEY_ALLOW_INTERNAL_NAVIGATION).equals(VALUE_TRUE)

    /**
     * Returns the [AuthenticationMode] provided in the url.
     *
     * @return authentication mode.
     */
    val authenticationMode: AuthenticationMode
        get() {
            val queryParam = uri?.getQueryParameter(KEY_AUTHENTICATION_MODE_PARAM)
            // Unknown or missing values fall back to OPTIONAL.
            return AuthenticationMode.values().firstOrNull { it.value == queryParam }
                ?: AuthenticationMode.OPTIONAL
        }

    /**
     * Returns the [ToolbarConfiguration.Action] for the left button on the toolbar.
     * The reason the passed string is empty by default is because the mapper is in charge of
     * defining which style will be used when the passed string does not match any case.
     *
     */
    val barLeftButtonAction: ToolbarConfiguration.Action
        get() {
            val barLeftButtonStyle = uri?.getQueryParameter(KEY_BAR_LEFT_BUTTON_STYLE) ?: ""
            return LeftButtonStyleMapper.toToolbarAction(barLeftButtonStyle)
        }

    /**
     * Retrieves the [WebkitExecutionContext] from the query parameter if exists.
     * @return a WebkitExecutionContext object if the query parameter is present, otherwise null.
     */
    val executionContext: WebkitExecutionContext?
        get() {
            val internalExecutionContext = uri?.getQueryParameter(KEY_INTERNAL_CONTEXT_EXECUTION)
            return internalExecutionContext?.let {
                // A non-numeric value such as "abc" gives null.
                internalExecutionContext.toIntOrNull()?.let { value -> WebkitExecutionContext.fromValue(value) }
            }
        }

    /**
     * Retrieves the loading mode from the query parameter.
     *
     * @return `true` if loading mode is [VALUE_SPINNER_LOADING_MODE], `false` otherwise. If
     * no loading mode was set, then returns `true`.
     */
    val isSpinnerLoadingMode: Boolean
        get() = uri?.getQueryParameter(KEY_LOADING_MODE)?.let {
            // Any value other than "spinner" selects the other mode; only an absent parameter
            // defaults to spinner.
            it == VALUE_SPINNER_LOADING_MODE
        } ?: run {
            true
        }

    /**
     * Retrieves the "useWebTitle" String parameter value from the query parameters.
     *
     * @return True if the value is "true" or not set, false otherwise.
     */
    val shouldUseWebTitle: Boolean
        get() = uri?.getQueryParameter(KEY_USE_WEB_TITLE)?.let {
            // Case-sensitive: "True" gives false, while an absent parameter gives true.
            it == VALUE_TRUE
        } ?: true

    /**
     * Retrieves the "errorTrackEnabled" Boolean parameter value from the query parameters.
     *
     * @return True if the value is "true", false otherwise.
     */
    val isErrorTrackEnabled: Boolean
        get() = uri?.getBooleanQueryParameter(KEY_ERROR_TRACK_ENABLED, false) ?: false

    /**
     * Retrieves the "isRenderedTrackEnabled" Boolean parameter value from the query parameters.
     *
     * @return True if the value is "true", false otherwise.
     */
    val isRenderedTrackEnabled: Boolean
        get() = uri?.getBooleanQueryParameter(KEY_RENDERED_TRACK_ENABLED, false) ?: false

    val isBarVisible: Boolean
        get() = uri?.getQueryParameter(KEY_BAR_VISIBILITY)?.let {
            // Case-insensitive: "GONE" or "Gone" hide the bar; any other value, or none, shows it.
            val lowercaseVisibility = it.lowercase(Locale.ROOT)
            lowercaseVisibility != VALUE_BAR_HIDDEN
        } ?: true

    /**
     * Empty string, not null, when the uri or the url parameter is missing.
     */
    val url: String
        get() = uri?.getQueryParameter(KEY_URL_PARAM) ?: ""

    fun getQueryParameter(key: String): String? {
        return uri?.getQueryParameter(key)
    }

    companion object {
        // Main query params
        private const val KEY_URL_PARAM = "url"

        private const val KEY_ALLOW_INTERNAL_NAVIGATION = "allow_internal_navigation"

        // Toolbar query params
        private const val KEY_BAR_VISIBILITY = "bar_visibility"

        /**
         * Compared with the lowercased parameter, so this must stay lowercase.
         */
        private const val VALUE_BAR_HIDDEN = "gone"

        private const val KEY_USE_WEB_TITLE = "use_web_title"

        private const val KEY_BAR_LEFT_BUTTON_STYLE = "bar_left_button_style"

        // Loading params
        private const val KEY_LOADING_MODE = "loading_mode"

        private const val VALUE_SPINNER_LOADING_MODE = "spinner"

        // Authorization params
        private const val KEY_AUTHENTICATION_MODE_PARAM = "authentication_mode"

        // Execution params
        private const val KEY_INTERNAL_CONTEXT_EXECUTION = "internal_context_execution"

        // Error Track params
        private const val KEY_ERROR_TRACK_ENABLED = "error_track_enabled"

        private const val KEY_RENDERED_TRACK_ENABLED = "rendered_track_enabled"

        private const val VALUE_TRUE = "true"
    }
}
