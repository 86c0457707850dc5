/*
 * Applies single developer-mode proxy actions to OkHttp requests. Each method takes an Action and
 * a request and returns a new request built from it, because Request is immutable, and the
 * interceptor chains these results action by action. Host, path, and the non-strict header and
 * query rewrites match with regular expressions and can pull captured groups into their
 * replacements through resolveTemplate. The strict header and query modes compare names exactly
 * instead.
 */
package urlproxy

import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

class UrlProxyActionsStrategy {

    /**
     * addHeader appends, so an existing header with the same name keeps its value next to the new
     * one.
     */
    fun addHeader(action: Action, mutableRequest: Request): Request {
        return mutableRequest.newBuilder()
            .addHeader(action.addHeaderName, action.addHeaderValue)
            .build()
    }

    fun addQuery(action: Action, mutableRequest: Request): Request {
        val url: HttpUrl = mutableRequest.url.newBuilder()
            .addQueryParameter(
                action.addQueryName, action.addQueryValue
            ).build()
        return mutableRequest.newBuilder().url(url).build()
    }

    fun deleteHeader(action: Action, mutableRequest: Request): Request {
        return mutableRequest.newBuilder()
            .removeHeader(action.deleteHeaderMatchName)
            .build()
    }

    /**
     * removeAllQueryParameters drops every occurrence of the named parameter, not only the first.
     */
    fun deleteQuery(action: Action, mutableRequest: Request): Request {
        val url: HttpUrl = mutableRequest.url.newBuilder()
            .removeAllQueryParameters(
                action.deleteQueryMatchName
            ).build()
        return mutableRequest.newBuilder().url(url).build()
    }

    fun setBody(action: Action, mutableRequest: Request): Request {
        // The replacement body is always labelled as UTF-8 JSON, and post turns the method into
        // POST even when the original request was a GET.
        val body = RequestBody.create(JSON_MEDIA_TYPE, action.setBodyReplaceBody)
        return mutableRequest.newBuilder().post(body).build()
    }

    /**
     * In strict mode only headers whose name equals the match name are rewritten. Otherwise any
     * header name in which the pattern is found anywhere is rewritten.
     */
    fun setHeader(action: Action, request: Request): Request {
        return if (action.setHeaderStrictModeIsEnabled)
            applyHeaderRule(action, request)
        else
            applyHeaderRegexRule(action, request)
    }

    fun setHost(action: Action, request: Request): Request {
        val host: String = request.url.host
        // find searches anywhere in the host, so the pattern "old" matches "shop.old.com" unless
        // it is anchored.
        val regex = Regex(action.setHostMatchHost)
        if (regex.find(host) != null) {
            // The whole host is replaced by the resolved template, not just the matched part. For
            // example, pattern "(\w+)\.old\.com" with replacement "$1.new.com" on "shop.old.com"
            // gives groupValues ["shop.old.com", "shop"], and the host becomes "shop.new.com".
            val replacement: String = resolveTemplate(
                action.setHostReplaceHost,
                Regex(action.setHostMatchHost).find(host)!!.groupValues
            )
            val url: HttpUrl = request.url.newBuilder()
                .host(replacement)
                .build()
            return request.newBuilder().url(url).build()
        }
        return request
    }

    fun setPath(action: Action, request: Request): Request {
        val path: String = request.url.encodedPath
        val regex = Regex(action.setPathMatchPath)
        if (regex.find(path) != null) {
            // As with the host, the whole encoded path is swapped for the resolved template. For
            // example, pattern "v1/(.*)" with replacement "v2/$1" turns "/v1/items" into
            // "v2/items", which is then prefixed with a slash.
            val replacement: String = resolveTemplate(
                action.setPathReplacePath,
                Regex(action.setPathMatchPath).find(path)!!.groupValues
            )
            // Encoded paths must start with a slash
            val sanitizedReplacement =
                if (!replacement.startsWith("/"))
                    "/$replacement"
                else
                    replacement
            val url: HttpUrl = request.url.newBuilder()
                .encodedPath(sanitizedReplacement)
                .build()
            return request.newBuilder().url(url).build()
        }
        return request
    }

    fun setQuery(action: Action, request: Request): Request {
        return if (action.setQueryStrictMode)
            applyQueryRule(action, request)
        else
            applyQueryRegexRule(action, request)
    }

    private fun applyHeaderRegexRule(action: Action, request: Request): Request {
        var mutableRequest = request
        // Names are copied into a set so the loop walks the original headers while mutableRequest
        // is rebuilt. Each match removes every header of that name and adds back one, so a header
        // with several values ends up with a single value.
        for (nameToQuery in request.headers.names().toSet()) {
            val regex = Regex(action.setHeaderMatchName)
            if (regex.find(nameToQuery) != null) {
                // An empty replacement name keeps the original name, and an empty replacement
                // value keeps the current value.
                val finalName = if (action.setHeaderReplaceName.isEmpty())
                    nameToQuery
                else resolveTemplate(
                    action.setHeaderReplaceName,
                    Regex(action.setHeaderMatchName).find(nameToQuery)!!.groupValues
                )
                val finalValue = if (action.setHeaderReplaceValue.isEmpty())
                    // header returns the last value of the name; it is present here because the
                    // name came from the request's own headers.
                    request.header(nameToQuery).toString()
                else
                    action.setHeaderReplaceValue
                mutableRequest = mutableRequest.newBuilder()
                    .removeHeader(nameToQuery)
                    .addHeader(finalName, finalValue)
                    .build()
            }
        }
        return mutableRequest
    }

    private fun applyHeaderRule(action: Action, request: Request): Request {
        var mutableRequest = request
        for (nameToQuery in request.headers.names().toSet()) {
            if (action.setHeaderMatchName == nameToQuery) {
                val finalName = action.setHeaderReplaceName.ifEmpty { nameToQuery }
                val finalValue: String =
                    action.setHeaderReplaceValue.ifEmpty { request.header(nameToQuery) ?: "" }
                mutableRequest = mutableRequest.newBuilder()
                    .removeHeader(nameToQuery)
                    .addHeader(finalName, finalValue)
                    .build()
            }
        }
        return mutableRequest
    }

    private fun applyQueryRegexRule(action: Action, request: Request): Request {
        var url: HttpUrl = request.url
        // As with headers, the names are snapshotted first, and each matched parameter collapses
        // to a single value.
        for (nameToQuery in request.url.queryParameterNames.toSet()) {
            val regex = Regex(action.setQueryMatchName)
            if (regex.find(nameToQuery) != null) {
                val finalName: String =
                    if (action.setQueryReplaceName.isEmpty())
                        nameToQuery
                    else
                        resolveTemplate(
                            action.setQueryReplaceName,
                            Regex(action.setQueryMatchName).find(nameToQuery)!!.groupValues
                        )
                // queryParameter returns the first value, or null for a bare name such as ?flag.
                // setQueryParameter then writes that back as a name with no value.
                val finalValue: String? =
                    action.setQueryReplaceValue.ifEmpty {
                        request.url.queryParameter(
                            nameToQuery
                        )
                    }
                // setQueryParameter replaces all values of finalName, so renaming onto a name that
                // already exists overwrites that parameter.
                url = url.newBuilder().removeAllQueryParameters(nameToQuery)
                    .setQueryParameter(finalName, finalValue).build()
            }
        }
        // The request is rebuilt even when no name matched, in which case the URL is unchanged.
        return request.newBuilder().url(url).build()
    }

    private fun applyQueryRule(action: Action, request: Request): Request {
        var url: HttpUrl = request.url
        for (name in request.url.queryParameterNames.toSet()) {
            if (action.setQueryMatchName == name) {
                val finalName: String = action.setQueryReplaceName.ifEmpty { name }
                val finalValue: String? =
                    action.setQueryReplaceValue.ifEmpty { request.url.queryParameter(name) }
                url = url.newBuilder()
                    .removeAllQueryParameters(name)
                    .setQueryParameter(finalName, finalValue)
                    .build()
            }
        }
        return request.newBuilder().url(url).build()
    }

    // Replaces "$n" references in the template with the matching captured values until nothing changes
    private fun resolveTemplate(newString: String, tokens: List<String>): String {
        // find returns only the first reference, so each pass replaces at most one. The
        // whole-match group is removed below, leaving just the capture group; no reference at all
        // returns the template unchanged.
        val groups: MutableList<MatchGroup> =
            UrlProxyInterceptor.GROUP_REFERENCE_REGEX.find(newString)?.groups?.filterNotNull()?.toMutableList()
                ?: return newString
        groups.removeAt(0)
        var result = newString
        for (group in groups.reversed()) {
            // The digits after the dollar sign index groupValues, where 0 is the whole match and 1
            // is the first capture group.
            val index = group.value.substringAfter("$").toInt()
            val replacement = tokens.getOrNull(index)
            if (replacement != null) {
                val range = group.range
                result = result.replaceRange(range.first, range.last + 1, replacement)
            }
        }
        // The function recurses until a pass changes nothing. With tokens ["a-b", "a", "b"],
        // "$1-$2" becomes "a-$2" and then "a-b", and the next pass finds no reference. A reference
        // to a missing group stops resolution, leaving it and any later references in the text.
        return if (result != newString)
            resolveTemplate(result, tokens)
        else
            result
    }

    private companion object {

        /**
         * setBody attaches this shared media type to every replaced body.
         */
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
    }
}
