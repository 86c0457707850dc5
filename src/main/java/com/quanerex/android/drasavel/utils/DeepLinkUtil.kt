package com.quanerex.android.drasavel.utils

import android.net.Uri
import validation.LinkValidator
import java.net.URLDecoder
import java.nio.charset.Charset

object DeepLinkUtil {

    private val helper = DeepLinkHelper()

    /**
     * Returns true if the url is not null and either uses one of the app's deep link schemes
     * or is accepted by [LinkValidator].
     */
    @JvmStatic
    fun isDeepLink(url: String?): Boolean = helper.isDeepLink(url)

    @JvmStatic
    fun decodeUrl(url: String?, defaultUrl: String?) = helper.decodeUrl(url, defaultUrl)

    private class DeepLinkHelper {
        fun isDeepLink(url: String?): Boolean {
            // A null url is rejected before parsing, and LinkValidator is consulted only when the
            // scheme is not one of the app schemes.
            return url != null && (hasAppScheme(Uri.parse(url).scheme) || LinkValidator.isInternalLink(url))
        }

        fun decodeUrl(url: String?, defaultUrl: String?): String? {
            // defaultUrl is returned when decoding throws, for example on a null url or a
            // malformed escape such as "%zz".
            var deeplink = defaultUrl
            try {
                deeplink = URLDecoder.decode(url, Charset.forName("UTF-8").toString())
            } catch (e: Exception) {
                TrackingLogger.logException("Error decoding url for experiments abSplitting", e)
            }
            return deeplink
        }

        // Exact, case-sensitive comparison against the two app schemes.
        private fun hasAppScheme(scheme: String?) = scheme != null && (scheme == "shopapp" || scheme == "payapp")
    }

    /**
     * These are the links that we accept for redirects.
     */
    enum class ValidLinks(val link: String) {
        DEFAULT_LINK("shopapp://home"),
        TEST_LINK("shopapp://test"),
        VIP_LINK("shopapp://vip");

        companion object {
            @JvmStatic
            fun isValidLinkToRedirect(link: String?): Boolean {
                // Exact string match, so a null link, or a link with any extra path or query, is
                // not a valid redirect.
                return values().any { it.link == link }
            }
        }
    }
}
