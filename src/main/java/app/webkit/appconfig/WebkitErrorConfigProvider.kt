/*
 * Holds one process-wide, replaceable error config that starts with the debug error screen off.
 */
package app.webkit.appconfig

internal object WebkitErrorConfigProvider {

    var errorConfig = WebkitErrorConfig(
        isDebugErrorScreenEnabled = false
    )
}
