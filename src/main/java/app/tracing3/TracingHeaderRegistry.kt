/*
 * Declares how tracing header types are found for a URL, matched, listed in total and checked for
 * emptiness.
 */
package app.tracing3

import com.datadog.android.trace.TracingHeaderType
import okhttp3.HttpUrl

/**
 * Tracing header configuration.
 */
interface TracingHeaderRegistry {
    fun headerTypesFor(url: HttpUrl): Set<TracingHeaderType>
    fun matches(url: HttpUrl): Boolean
    fun allHeaderTypes(): Set<TracingHeaderType>
    fun isEmpty(): Boolean
}
