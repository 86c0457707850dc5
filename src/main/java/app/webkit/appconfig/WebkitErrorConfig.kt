/*
 * Holds error screen settings, with the debug error screen off unless enabled.
 */
package app.webkit.appconfig

data class WebkitErrorConfig(
    val isDebugErrorScreenEnabled: Boolean = false,
)
