/*
 * Helpers that classify a Uri by scheme and authority, rewrite its query parameters, gather
 * deep-link fields for reporting and turn non-reserved query parameters into native action
 * requests; each returns a new value and leaves the receiver unchanged.
 */
package deeplink.util

import android.net.Uri
import com.quanerex.android.mivitra.core.action.create
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.page.logging.PageLogFormatter
import webkit.logging.WebkitLogger
import java.util.Locale

/**
 * Returns true when the uri has no scheme or no authority, or uses an http scheme
 */
internal fun Uri.isInternalUri(): Boolean = scheme.isNullOrEmpty() ||
        scheme?.startsWith("http") == true ||
        authority.isNullOrEmpty()

/**
 * A missing scheme becomes the string null here, so a scheme-less uri counts as not http, while
 * isInternalUri calls the same uri internal.
 */
internal fun Uri.isNotHttpScheme(): Boolean = !scheme.toString().startsWith("http")

/**
 * Sets [key] to [value], appending the parameter when it is missing or empty
 * and replacing it in place otherwise
 */
fun Uri.appendOrReplaceQueryParameter(key: String?, value: String?): Uri =
    if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
        val existingValue: String? = getQueryParameter(key)
        if (existingValue.isNullOrEmpty()) {
            appendQueryParameter(key, value)
        } else {
            replaceQueryParameter(key, value)
        }
    } else {
        this
    }

private fun Uri.appendQueryParameter(key: String, value: String): Uri = buildUpon()
    .appendQueryParameter(key, value)
    .build()

/**
 * Rebuilds the whole query in queryParameterNames order, taking the first value of each name, so
 * repeated keys collapse: ?a=1&b=2&a=3 with b set to 9 becomes ?a=1&b=9.
 */
private fun Uri.replaceQueryParameter(key: String, value: String): Uri {
    val uriBuilder: Uri.Builder = buildUpon().clearQuery()
    queryParameterNames.forEach { param ->
        uriBuilder.appendQueryParameter(
            param,
            if (param == key) {
                value
            } else {
                getQueryParameter(param)
            }
        )
    }
    return uriBuilder.build()
}

/**
 * Empty values are dropped, so a missing host or url parameter omits that key; url-path comes from
 * parsing the url parameter as its own uri.
 */
fun Uri.getDeepLinkParams(): Map<String, String> = mapOf(
    "url" to (getQueryParameter("url") ?: ""),
    "deeplink" to this.toString(),
    "host" to (host ?: ""),
    "scheme" to (scheme ?: ""),
    "url-path" to Uri.parse(getUrlParam(this)).path.toString()
).filter { it.value.isNotEmpty() }

private fun getUrlParam(uri: Uri): String = uri.getQueryParameter("url").orEmpty()

/**
 * Returns true if the parameter is not a parameter reserved by the WebKit
 */
private fun String.isNotReservedParam(): Boolean = when (this) {
    "webkit-engine",
    "wk2-android-version",
    "url" -> false
    else -> true
}

/**
 * Returns the [List<NativeActionRequest>] filtering the parameters that are not reserved by the WebKit
 */
fun Uri.parseWebkitActions(webkitLogger: WebkitLogger): List<NativeActionRequest> =
    queryParameterNames
        .map { param -> param.lowercase(Locale.getDefault()) to getQueryParameter(param) }
        .filter { it.first.isNotReservedParam() }
        .also { PageLogFormatter().logQueryParams(webkitLogger, it) }
        .filter { it.second != null }
        .map { (paramName, paramValue) ->
            when (paramValue) {
                "true", "false" -> with(paramName to (paramValue == "true")) {
                    // Only the exact strings true and false become Booleans; names were lowercased
                    // with the default locale before the reserved check, and null values are
                    // logged before being dropped.
                    NativeActionRequest(
                        first,
                        create(this)
                    )
                }

                else -> NativeActionRequest(
                    paramName,
                    create(paramName to paramValue!!)
                )
            }
        }

private const val SCHEME_WEBVIEW = "webview"

internal fun Uri.hasWebviewScheme(scheme: String) =
    authority == SCHEME_WEBVIEW && this.scheme == scheme
