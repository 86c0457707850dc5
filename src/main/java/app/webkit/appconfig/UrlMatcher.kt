package app.webkit.appconfig

import android.net.Uri
import java.util.regex.Pattern

/**
 * Matches an url against a pattern.
 *
 * @param path a [String] with the path to match a request url.
 * @param host a [String] with the host to match a request url.
 * @param pattern a lazy [Pattern] used as a cache.
 */
class UrlMatcher(
    private val path: String?,
    private val host: String,
    private val pattern: Lazy<Pattern?>,
) {

    fun matches(uri: Uri): Boolean {
        val pattern = getPattern()
        // A null pattern never matches any uri.
        if (pattern == null) {
            return false
        }

        val path = path
        var urlToMatcher: String
        if (path.isNullOrEmpty()) {
            // With no path configured, only the request host is tested, and a uri without a host
            // never matches.
            urlToMatcher = uri.host ?: return false
        } else {
            val host = if (host.isEmpty()) {
                true
            } else {
                false
            }

            urlToMatcher = if (host) uri.host.toString() else uri.host + uri.path
        }

        // matches() requires the whole string to fit the pattern, not just a part of it.
        return pattern.matcher(urlToMatcher).matches()
    }

    private fun getPattern() = pattern.value
}
