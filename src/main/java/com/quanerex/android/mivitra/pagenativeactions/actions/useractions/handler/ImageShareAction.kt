/*
 * Shares an image through the system share chooser and also starts image downloads by handing them
 * to an ImageDownloadDelegate. The delegate is built with this object as its
 * WebActionResultFactory. buildActionResult saves the bitmap with ImageSaver, puts the returned
 * value into an ACTION_SEND intent as EXTRA_STREAM, and starts a chooser. buildDefaultResult gives
 * the fixed download error.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData
import webview.image.ImageSaver
import resources.R
import webkit.action.WebActionResultFactory

internal class ImageShareAction : WebActionResultFactory {

    private val imageDownloader = ImageDownloadDelegate(this)

    private val imageSaver = ImageSaver()

    /**
     * The filename comes from the request data and is null when data is null; ImageSaver decides
     * the stream value.
     */
    private fun createShareIntent(bitmap: Bitmap, context: Context, data: RequestActionData?): Intent =
        shareIntent().putExtra(
            Intent.EXTRA_STREAM,
            imageSaver.shareImage(bitmap, context, data?.getFilename())
        )

    private fun shareImage(bitmap: Bitmap, context: Context, data: RequestActionData?) =
        launchChooser(context, createShareIntent(bitmap, context, data), sentToText(context))

    private fun shareIntent() =
        Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
        }

    override fun buildActionResult(bitmap: Bitmap, context: Context, data: RequestActionData?): JsResult {
        // Success is returned as soon as the chooser starts, not after the user picks a target.
        shareImage(bitmap, context, data)
        return JsResult.success()
    }

    private fun sentToText(context: Context) = context.resources.getText(R.string.zendara_native_actions_sent_to)

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
     */
    private fun launchChooser(context: Context, intent: Intent, sequence: CharSequence) =
        context.startActivity(Intent.createChooser(intent, sequence).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })

    override fun buildDefaultResult(context: Context) = JsResult.error("Could not download image. Check if image exists")

    suspend fun downloadImage(context: Context, data: RequestActionData?): JsResult =
        imageDownloader.download(context, data)
}
