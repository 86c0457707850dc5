/*
 * Matches an OkHttp URL's host against configured patterns and returns the union of the tracing
 * header types of every pattern that matches.
 */
package app.tracing3

import com.datadog.android.trace.TracingHeaderType
import okhttp3.HttpUrl
import java.util.Locale

/**
 * [TracingHeaderRegistry] that maps host patterns to tracing header types.
 * A pattern matches its own host and its subdomains; "*" matches every host.
 */
class HostTracingHeaders(hosts: Map<String, Set<TracingHeaderType>>) : TracingHeaderRegistry {

    /**
     * Patterns are lowercased to match the host. If two keys differ only by case, the later
     * entry's set replaces the earlier one.
     */
    private val headerTypesByHost = hosts.mapKeys { (host, _) ->
        host.lowercase(Locale.US)
    }

    override fun headerTypesFor(url: HttpUrl): Set<TracingHeaderType> {
        val host = url.host
        // Pattern "example.com" matches "example.com" and "api.example.com" but not
        // "badexample.com", because the suffix check needs the leading dot.
        return headerTypesByHost
            .filter { (pattern, _) -> host == pattern || host.endsWith(".$pattern") || pattern == "*" }
            .values
            .flatten()
            .toSet()
    }

    override fun matches(url: HttpUrl): Boolean {
        val host = url.host
        // This uses the same test as headerTypesFor, so a matching pattern with an empty set still
        // gives true.
        return headerTypesByHost.keys.any { pattern ->
            host == pattern || host.endsWith(".$pattern") || pattern == "*"
        }
    }

    override fun allHeaderTypes(): Set<TracingHeaderType> =
        headerTypesByHost.values.flatten().toSet()

    override fun isEmpty(): Boolean = headerTypesByHost.isEmpty()
}
