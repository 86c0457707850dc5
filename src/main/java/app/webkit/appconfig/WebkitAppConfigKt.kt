package app.webkit.appconfig

/**
 * This requires appSchema and all four validators or providers to be non-null. The remaining
 * fields are not checked.
 */
internal val WebkitAppConfig.isComplete get() =
    isDeeplinkSafeValidator != null &&
        isUrlAuthorizedValidator != null &&
        isInternalDeeplinkValidator != null &&
        userAgentProvider != null &&
        appSchema != null
