/*
 * True only when the schema, the user agent provider and all three URI validators are set.
 */
package app.webkit.appconfig

internal val WebkitAppConfig.isComplete get() =
    deeplinkSafeValidator != null &&
        urlAuthorizedValidator != null &&
        internalDeeplinkValidator != null &&
        userAgentProvider != null &&
        appSchema != null
