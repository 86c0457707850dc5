package unnamed

import android.net.Uri
import android.util.Patterns
import trust.TrustedDomains

object TrustedUrlChecker {

    /**
     * Checks whether the url is trusted.
     * Conditions
     * - The url must match the web url format
     * - The host must match the domain name format
     * - The host must be one of the trusted domains or a subdomain of one of them
     */
    fun isTrustedUrl(url: String) = hostMatchesDomain(url, domains = TrustedDomains.domains())

    /**
     * The url is rejected unless all of it matches WEB_URL, and the host must then match
     * DOMAIN_NAME.
     */
    private fun hostMatchesDomain(url: String, domains: Iterable<String>): Boolean {
        val webUrlPattern = Patterns.WEB_URL
        if (!webUrlPattern.matcher(url).matches()) return false
        val host: String = try {
            "${Uri.parse(url).host}"
        } catch (exception: RuntimeException) {
            return false
        }
        if (!Patterns.DOMAIN_NAME.matcher(host).matches()) return false
        domains.forEach { domain ->
            if (domain == host || host.endsWith(suffix = ".$domain")) {
                return true
            }
        }
        return false
    }
}
