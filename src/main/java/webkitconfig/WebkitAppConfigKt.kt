package webkitconfig

import app.webkit.appconfig.WebkitAppConfig

/**
 * True once the app gave its schema and every validator and provider of the config.
 */
fun WebkitAppConfig.isComplete(): Boolean = appSchema != null &&
    isInternalDeeplinkValidator != null &&
    isDeeplinkSafeValidator != null &&
    isUrlAuthorizedValidator != null &&
    userAgentProvider != null
