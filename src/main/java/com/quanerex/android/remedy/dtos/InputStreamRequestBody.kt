/*
 * Streams the content behind a Uri, opened through a ContentResolver, as an OkHttp request body
 * with a fixed media type.
 */
package com.quanerex.android.remedy.dtos

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class InputStreamRequestBody(
    private val contentType: MediaType,
    private val contentResolver: ContentResolver,
    private val uri: Uri) : RequestBody() {
    // Length is unknown until the stream is read
    override fun contentLength() = -1L

    override fun contentType() = contentType

    /**
     * The stream is opened anew on each call and closed by use once copied; a null stream from
     * openInputStream throws at the !!.
     */
    override fun writeTo(sink: BufferedSink) {
        contentResolver.openInputStream(uri)!!.source().use { source ->
            sink.writeAll(source)
        }
    }
}
