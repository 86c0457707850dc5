/*
 * Takes a photo through the system camera and returns it to the page as a JsResult. captureImage
 * creates a temporary image URI, passes it to the camera intent as the output target, launches the
 * intent through the action context's activity register and suspends until the result arrives. On
 * success, processCapturedPhoto reads the stored photoUri through ImageFileProcessor, which
 * rotates, compresses and Base64-encodes the image. buildImageData then wraps the encoded data
 * with a type and a size.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.quanerex.android.mivitra.core.js.message.JsResult
import webview.image.ImageSaver
import app.webkit.action.ActionContext

internal class CameraActionHandler {

    companion object {

        private const val RESULT_CANCEL_USER = "The user canceled the action of taking a photo."
        private const val RESULT_ERROR = "Error processing the photo."
        private const val MSG_ERRO_CAP = "There was an error in the native operation of the camera. If the error persists report it to WebKit."
        private const val MSG_ERRO = "Could not get the photo. If the error persists report it to WebKit."
    }

    /**
     * Set before each launch and read after the result, so a second capture started before the
     * first returns replaces the URI the first one reads.
     */
    private var photoUri: Uri? = null

    private val mediaUtils = ImageSaver()
    private val imageFileProcessor = ImageFileProcessor()

    private fun buildImageData(data: String, uri: Uri): Map<String, Any> {
        val size = mediaUtils.getBase64DecodedLength(data)
        val type = mediaUtils.getFileExtension(uri)
        return mapOf("type" to type, "size" to size, "data" to data)
    }

    private fun processCapturedPhoto(uri: Uri?, context: Context): JsResult {
        // A null URI, or an image that cannot be decoded, gives null here, and the else branch
        // turns that into RESULT_ERROR.
        val base64Image = uri?.let { imageFileProcessor.readImageAsBase64(context, it) }

        return if (uri != null && !base64Image.isNullOrEmpty()) {
            val imageData = buildImageData(base64Image, uri)
            JsResult {
                setResult(imageData)
            }
        } else {
            JsResult.error(RESULT_ERROR)
        }
    }

    suspend fun captureImage(actionContext: ActionContext): JsResult {
        val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        photoUri = mediaUtils.createTempImageUri(
            actionContext.requireContext().applicationContext
        )
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        actionContext.activityRegister?.launch(imageCaptureIntent)

        // If activityRegister is null, nothing was launched and awaitResult is skipped, so the
        // elvis returns MSG_ERRO.
        val result = actionContext
            .activityRegister
            ?.awaitResult() ?: return JsResult.error(MSG_ERRO)

        // RESULT_OK reads the photo, RESULT_CANCELED reports that the user cancelled, and any
        // other code is reported as a camera failure.
        return when (result.resultCode) {
            Activity.RESULT_OK -> {
                processCapturedPhoto(photoUri, actionContext.requireContext())
            }
            Activity.RESULT_CANCELED -> {
                JsResult.error(RESULT_CANCEL_USER)
            }
            else -> {
                JsResult.error(MSG_ERRO_CAP)
            }
        }
    }
}
