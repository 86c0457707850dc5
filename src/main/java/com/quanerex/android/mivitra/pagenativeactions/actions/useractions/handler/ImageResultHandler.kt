/*
 * Saves downloaded images to the device when the page asks for it. It passes itself to
 * ImageDownloadDelegate as the WebActionResultFactory, so the download path builds its results
 * from these two methods: a saved image from ImageSaver, or a fixed error.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.content.Context
import android.graphics.Bitmap
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData
import webview.image.ImageSaver
import webkit.action.WebActionResultFactory

internal class ImageResultHandler : WebActionResultFactory {

    private val mediaUtils = ImageSaver()

    private val delegate = ImageDownloadDelegate(this)

    override fun buildDefaultResult(context: Context) =
        JsResult.error("Could not download image. Check if image exists")

    /**
     * data is not used; only the bitmap is saved.
     */
    override fun buildActionResult(bitmap: Bitmap, context: Context, data: RequestActionData?) =
        mediaUtils.saveImage(bitmap, context)

    suspend fun handleRequest(context: Context?, data: RequestActionData): JsResult =
        delegate.download(context, data)
}
