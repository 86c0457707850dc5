/*
 * Rewrites an incoming deeplink using the target address in its "url" query parameter.
 * Construction splits that target once into a host-derived subdomain and a path. resolve() then
 * picks a config entry, trying exact path matches before regex path matches, and appends that
 * entry's parameters to the original deeplink. With no target or no match, the deeplink comes back
 * unchanged.
 */
package com.quanerex.android.mivitra.internaldeeplinks.manager

import android.net.Uri
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData

class DeeplinkResolver(
    private val deeplink: Uri,
    private val configs: List<DeeplinksData>
) {

    private val targetHost: String
    private var targetUrl: String
    private val targetPath: String

    init {
        targetUrl = deeplink.getQueryParameter(ORIGINAL_PARAM) ?: ""
        val targetUri = Uri.parse(targetUrl)
        targetHost = if (targetUrl.isNotEmpty()) extractSubdomain(targetUri) else ""
        targetPath = targetUri.path ?: ""
    }

    private fun buildParamsUri(paramMap: HashMap<String, String>): Uri {
        val builder = deeplink.buildUpon()

        paramMap.forEach { (key, value) ->
            if (key !in getQueryKeys()) {
                builder.appendQueryParameter(key, value)
            }
        }
        return builder.build()
    }

    private fun resolveConfiguredUri(): Uri {
        return findMatchingConfig()?.let {
            buildParamsUri(it.params)
        } ?: deeplink
    }

    private fun getQueryKeys(): Set<String> {
        val queryKeys = deeplink.queryParameterNames
        return queryKeys - ORIGINAL_PARAM
    }

    fun extractSubdomain(targetUri: Uri): String {
        val host = targetUri.host
        // Drops the last dot-separated label, so "m.shop.example" yields "m.shop". A missing host,
        // or one without a dot, is reported and gives an empty string.
        return if (!host.isNullOrEmpty() && host.contains(".")) {
            host.substring(0, host.lastIndexOf("."))
        } else {
            trackInvalidHost()
            ""
        }
    }

    private fun findMatchingConfig(): DeeplinksData? {
        // Exact path matches take priority across the whole list, so a later exact entry beats an
        // earlier regex entry with the same subdomain.
        return configs.firstOrNull { config ->
            matchesHost(config.subdomain) && matchesPath(config.path)
        } ?: configs.firstOrNull { config ->
            matchesHost(config.subdomain) && matchesPathRegex(config.path)
        }
    }

    private fun matchesPath(path: String?): Boolean = targetPath == path

    private fun matchesPathRegex(regex: String?): Boolean =
        regex?.let { runCatching { it.toRegex().containsMatchIn(targetPath) }.getOrDefault(false) } ?: false

    private fun matchesHost(subdomain: String?): Boolean {
        return targetHost == subdomain
    }

    fun resolve(): Uri {
        return if (targetUrl.isNotEmpty()) {
            resolveConfiguredUri()
        } else {
            deeplink
        }
    }

    private fun trackInvalidHost() {
        val metadata = mapOf("deeplink_sent" to deeplink)
        val message = "Warning: Unable to resolve subdomain because of invalid host in deeplink." +
                " Probably Internal deeplinks feature will not be able to " +
                "create a new deeplink and will instead return the original deeplink."
        val throwable = TrackableException(message)
        CrashTracker.logExceptionWithMetadata(metadata, throwable)
    }

    companion object {
        private const val ORIGINAL_PARAM = "url"
    }
}
