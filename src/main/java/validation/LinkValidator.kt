package validation

import android.net.Uri

/**
 * Tells the app's own web links from outside ones.
 */
object LinkValidator {

    private val OWN_DOMAINS = listOf("shop.example", "marketplace.example", "payments.example")

    /**
     * True for an https link whose host is one of the app's domains or a subdomain of one.
     */
    @JvmStatic
    fun isInternalLink(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host ?: return false
        return uri.scheme == "https" && OWN_DOMAINS.any { host == it || host.endsWith(".$it") }
    }
}
