/*
 * Builds a short bullet-separated label for an OkHttp request: method and URL, plus body length
 * and content type when the body has either.
 */
package http

import okhttp3.Request
import java.io.IOException

fun describe(request: Request): String {
    val method = request.method
    val url = request.url
    val body = request.body
    return if (body == null) {
        "$method•$url"
    } else {
        val length = try {
            body.contentLength()
        } catch (e: IOException) {
            // A length that fails to read counts as zero, so an untyped body then falls back to
            // the short form.
            0L
        }
        val contentType = body.contentType()
        // A length of -1, which OkHttp reports when the length is unknown, still adds both fields,
        // for example POST•url•-1•null.
        if (contentType == null && length == 0L) {
            "$method•$url"
        } else {
            "$method•$url•$length•$contentType"
        }
    }
}
