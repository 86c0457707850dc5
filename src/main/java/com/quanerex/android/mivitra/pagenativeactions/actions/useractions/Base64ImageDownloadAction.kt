/*
 * Saves a base64-encoded image sent from the page to device storage. run rejects missing data or a
 * missing permissions API, asks for write-storage permission behind a forced modal, and only after
 * a grant decodes the string and passes the bitmap to ImageSaver, whose result goes back to the
 * page. Bad input fails in one of two places with the same message: malformed base64 throws in the
 * decoder and is caught in run, while bytes that are not an image yield a null bitmap handled in
 * buildImageResult.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.PermissionModalFactory
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.mobile_permissions.permissions.Permission
import resources.StringIds
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import webview.image.ImageSaver

class Base64ImageDownloadAction: NativeAction {

    companion object {
        private const val ACTION = "base64_download"
    }

    /**
     * Reads the optional 'data' field from the request arguments; an absent field reads as null.
     */
    class DataArgs(args: NativeActionArgs) {
        val data: String? by args.nullableField("data")
    }

    override val action: String get() = ACTION

    override val executionMode: ActionFlags get() = ActionFlags.BIT_ONE

    override suspend fun run(request: NativeActionRequest, nativeApi: ActionContext): JsResult {
        val args  = DataArgs(request.args)
        val permissionsApi = nativeApi.permissionsApi
        val data = args.data

        // Null and "" are both rejected here, before any permission prompt appears.
        val dataIsMissing = data == null || data.isEmpty()
        if (dataIsMissing) return JsResult.error("The 'data' argument cannot be empty or null.")

        if ( permissionsApi == null) {
            return JsResult.error(NativeApiNames.permissionsApi)
        }

        val title = nativeApi.requireContext().getString(StringIds.permissions_modal_image_title)
        val message = nativeApi.requireContext().getString(StringIds.permissions_modal_image_message)

        val modalInstance = PermissionModalFactory.createForcedModal(title, message)

        // Malformed base64 input makes the decoder throw IllegalArgumentException
        return try {
            // If the permissions API is null at this point, the result falls back to false and
            // counts as a denial.
            val granted = nativeApi.permissionsApi?.permissionRequest(
                Permission.WriteExternalStorage,
                modalInstance)?: false

            if (granted) buildImageResult(data, nativeApi.requireContext())
            else
                JsResult.error("Permission not granted.")
        } catch (_: IllegalArgumentException) {
            return JsResult.error("Failed to generate 'image', check that the base64 string is correct.")
        }
    }

    private fun buildImageResult(base64String: String, context: Context): JsResult {
        val image = decodeBase64Bitmap(base64String)
        // BitmapFactory returns null when well-formed base64 decodes to bytes that are not a
        // supported image, so this branch covers valid text that is not a picture.
        return if (image != null) {
            ImageSaver().saveImage(image, context)
        } else {
            JsResult.error("Failed to generate 'image', check that the base64 string is correct.")
        }
    }

    private fun decodeBase64Bitmap(base64: String): Bitmap? {
        val decodedBytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

}
