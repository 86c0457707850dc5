/*
 * Rewrites a deeplink from the URL in its url query parameter. The subdomain and path of that URL
 * are worked out once at construction, and the params of the first matching config are appended to
 * the original deeplink; when the parameter is absent or no config matches, the deeplink comes
 * back unchanged.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.manager

import android.net.Uri
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData

internal class DeeplinkRewriter(
    private val deeplink: Uri,
    private val configs: List<DeeplinksData>
) {

    private val path: String
    private val subdomain: String
    /**
     * Declared above the init block so it is already set when init parses it; an absent parameter
     * becomes empty, which makes resolve skip all matching.
     */
    private var url = deeplink.getQueryParameter(URL_PARAM) ?: EMPTY_STRING

    init {
        val uri = Uri.parse(url)
        subdomain = if (url.isNotEmpty()) extractSubdomain(uri) else EMPTY_STRING
        path = uri.path ?: EMPTY_STRING
    }

    fun resolve(): Uri = if (url.isNotEmpty()) buildRewrittenUri() else deeplink

    private fun buildRewrittenUri(): Uri {
        return findMatchingConfig()?.let { config -> buildUrlWithParams(config.params) } ?: deeplink
    }

    /**
     * Exact path equality wins over regex matching even when an earlier config's regex would also
     * match; within each pass the first config in list order is taken, and only configs with an
     * equal subdomain are considered.
     */
    private fun findMatchingConfig(): DeeplinksData? {
        // Strict Match
        configs.filter { config -> matchesSubdomain(config.subdomain) }
            .firstOrNull { config -> matchesPath(config.path) }
            ?.let { return it }

        // Regex Match
        return configs.filter { config -> matchesSubdomain(config.subdomain) }
            .firstOrNull { config -> matchesPathRegex(config.path) }
    }

    private fun buildUrlWithParams(params: HashMap<String, String>): Uri {
        val newUri = deeplink.buildUpon()
        params.forEach { param ->
            val paramKey = param.key
            val paramValue = param.value
            // Query parameters already on the deeplink keep their values; a config param only
            // fills in names the deeplink lacks.
            if (!queryParamNames().contains(paramKey)) {
                newUri.appendQueryParameter(paramKey, paramValue)
            }
        }
        return newUri.build()
    }

    private fun matchesPath(configPath: String?) = path == configPath

    private fun matchesSubdomain(configSubdomain: String?) = subdomain == configSubdomain

    /**
     * The whole path must match, so the pattern /p/.* accepts /p/123 but not /x/p/123; a null
     * pattern or one that fails to compile counts as no match.
     */
    private fun matchesPathRegex(configPath: String?): Boolean {
        return configPath?.let { pattern ->
            runCatching { Regex(pattern).matches(path) }.getOrDefault(false)
        } ?: false
    }

    private fun queryParamNames() = deeplink.queryParameterNames - URL_PARAM

    fun extractSubdomain(uri: Uri): String {
        val host = uri.host
        // A host like m.shop.com yields m.shop, everything before the last dot; a missing host or
        // one without a dot is reported and yields an empty subdomain.
        return if (!host.isNullOrEmpty() && host.contains(LINE_CHARACTER)) {
            host.substring(0, host.lastIndexOf(LINE_CHARACTER))
        } else {
            reportInvalidHost()
            EMPTY_STRING
        }
    }

    private fun reportInvalidHost() {
        CrashTracker.logExceptionWithMetadata(
            mapOf(DEEPLINK_SENT to deeplink),
            TrackableException(WARN_NO_SUBDOMAIN)
        )
    }

    companion object {
        private const val URL_PARAM = "url"
        private const val EMPTY_STRING = ""
        private const val LINE_CHARACTER = "."
        private const val DEEPLINK_SENT = "deeplink_sent"
        private const val WARN_NO_SUBDOMAIN =
            "Warning: Unable to resolve subdomain because of invalid host in deeplink. Probably Internal deeplinks feature will not be able to create a new deeplink and will instead return the original deeplink."
    }
}
