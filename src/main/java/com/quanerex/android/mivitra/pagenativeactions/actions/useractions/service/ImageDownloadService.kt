/*
 * Downloads an image from a fixed base host, decodes it, and lets a supplied
 * WebActionResultFactory build the JsResult. imageRequest first rejects paths that could reach
 * another host. It then turns the request params into headers and calls downloadImage. A decoded
 * bitmap goes to buildActionResult. A failed response or an undecodable body goes to
 * buildDefaultResult, and any thrown exception gives a fixed error result.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.service

import android.content.Context
import android.graphics.BitmapFactory
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData
import app.singleton.RestClientFactory
import webkit.action.WebActionResultFactory

internal class ImageDownloadService {

    private var apiService: ImageDownloadApiService = RestClientFactory.newBuilder()
        .baseUrl("https://frontend.store.example/")
        .create(ImageDownloadApiService::class.java)

    // Keeps only entries with a non-blank key and value, then adds the access token if present.
    private fun buildHeaders(headers: List<Map<String, String>>): Map<String, String> =
        headers.mapNotNull {
            val headerKey = it["key"]
            val headerValue = it["value"]
            if (!headerKey.isNullOrBlank() && !headerValue.isNullOrBlank()) headerKey to headerValue
            else null
        }.toMap().plus(AuthenticationFacade.getAccessToken()?.let { mapOf("access_token" to it) } ?: emptyMap())

    // A leading double slash (or backslash) or an http(s) scheme would move the request away from the base host.
    private fun pointsToOtherHost(path: String): Boolean {
        // Tabs and line breaks are removed and control characters are trimmed first, so "
        // \t//host/a.png" becomes "//host/a.png" and is still caught.
        val normalized = path.filterNot { it == '\t' || it == '\n' || it == '\r' }.trim { it <= ' ' }
        return (normalized.length >= 2 && normalized[0] in "/\\" && normalized[1] in "/\\") ||
            normalized.startsWith("http:", ignoreCase = true) ||
            normalized.startsWith("https:", ignoreCase = true)
    }

    suspend fun imageRequest(data: RequestActionData?, context: Context, resultFactory: WebActionResultFactory): JsResult {
        return try {
            val filePath = data?.path

            // Only relative resource paths are accepted; full URLs and network-path references are rejected.
            if (filePath?.contains("http") == true || filePath?.let { pointsToOtherHost(it) } == true) {
                return JsResult.error("The 'path' cannot be empty or null and should be a valid image resource path for download from https://frontend.store.example")
            }

            val requestHeaders = data?.params?.let {
                buildHeaders(it)
            } ?: emptyMap()

            val result = apiService.downloadImage(
                filePath,
                requestHeaders
            )

            if (result.isSuccessful) {
                val imageData = result.body()
                // decodeStream yields null for bytes that are not an image, which leads to the
                // default result.
                val resultBmp = BitmapFactory.decodeStream(imageData?.byteStream())

                resultBmp?.let { resultFactory.buildActionResult(it, context, data) } ?: resultFactory.buildDefaultResult(context)
            } else {
                resultFactory.buildDefaultResult(context)
            }
        } catch (exception: Exception) {
            JsResult.error("Could not download image. Check if image exists")
        }
    }
}
