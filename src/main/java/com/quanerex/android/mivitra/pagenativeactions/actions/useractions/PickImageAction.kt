/*
 * Lets a page pick an image from the device and get back its name, size, extension and bytes. run
 * checks for an activity register and parses PickImageOptions. initPickerAction then launches an
 * image picker intent and suspends until the result arrives. On success, processSelectedImage
 * resolves the file, reads its EXIF rotation and checks its extension against mime_types.
 * readImageBytes then decodes, rotates, compresses and size-checks the image, and buildResultMap
 * shapes the reply. Failing steps record their message in lastError, which initPickerAction reads
 * after processSelectedImage returns null.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.ImageFileProcessor
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal class PickImageAction(
    private val galleryImageHandler: ImageFileProcessor = ImageFileProcessor()
) : NativeAction {
    /**
     * Cleared at the start of each processSelectedImage call and set by whichever step fails. When
     * it is still null after a failure, for example because the file or uri could not be resolved,
     * the generic picker error is used instead.
     */
    private var lastError: String? = null
    override val action: String = "pick_image"
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Builds the reply with four keys: filename, size, type and data. A missing file gives an
     * empty filename. Null bytes give an empty string for size rather than a number.
     */
    private fun buildResultMap(
        resultData: ByteArray?,
        isBase64Data: Boolean,
        fileResult: File?
    ): MutableMap<String, Any?> {
        val imageResultData: MutableMap<String, Any?> = HashMap()
        imageResultData[FILENAME_KEY] = fileResult?.name ?: ""
        // size is the length of the compressed bytes, so 2048 compressed bytes report 2048, not
        // the original file size.
        imageResultData[SIZE_KEY] = resultData?.size ?: ""
        imageResultData[TYPE_KEY] = galleryImageHandler.getFileExtension(fileResult)
        // With is_base64 set, data is the handler's Base64 text. Otherwise it is the raw
        // compressed byte array.
        imageResultData[DATA_KEY] =
            if (isBase64Data) {
                galleryImageHandler.encodeBase64(resultData)
            } else {
                resultData
            }
        return imageResultData
    }

    /**
     * The picker offers every image type. The mime_types filter is applied only after the user has
     * chosen an image.
     */
    private fun createPickIntent(): Intent {
        return Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
    }

    private fun processSelectedImage(
        uri: Uri?,
        context: Context,
        options: PickImageOptions
    ): Map<String, Any?>? {
        lastError = null
        val imageFile = galleryImageHandler.getFile(uri, context.contentResolver)
        // Both the resolved file and the uri are required. Otherwise null is returned with
        // lastError left null.
        if (imageFile != null && uri != null) {
            // The rotation is read from its own stream, which use closes, before the image is
            // decoded separately in readImageBytes.
            val exifOrientation = context.contentResolver
                ?.openInputStream(uri)
                .use(galleryImageHandler::readExifRotation)
            // The extension check runs before decoding, so a rejected file is never decoded or
            // compressed.
            if (!galleryImageHandler.matchesMimeType(options.mimeTypes, imageFile)) {
                lastError =
                    "Make sure the PickImageOptions's property mime_types is a string list. The values must be the same extension type of the selected images."
                return null
            }
            val pickImageData = readImageBytes(context, uri, options.maxSize, exifOrientation)
                ?: return null
            return buildResultMap(
                pickImageData,
                options.isBase64,
                imageFile
            )
        }
        return null
    }

    private suspend fun initPickerAction(
        context: ActionContext,
        options: PickImageOptions
    ): JsResult {
        // launch must come before awaitResult, because awaitResult suspends until the launched
        // picker delivers its result.
        context.activityRegister?.launch(createPickIntent())

        val activityResult = context.activityRegister?.awaitResult()
            ?: return JsResult.error(PAGE_ACTION_PICKER_ERROR)

        // Any result code other than RESULT_OK, including a user cancel, maps to the canceled
        // message.
        return when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                // A RESULT_OK reply without an intent or uri falls back to the generic error.
                activityResult.data?.data?.let { uri ->
                    processSelectedImage(uri, context.requireContext(), options)?.let {
                        JsResult { setResultValue(it) }
                    } ?: JsResult.error(lastError ?: PAGE_ACTION_PICKER_ERROR)
                } ?: JsResult.error(PAGE_ACTION_PICKER_ERROR)
            }

            else -> {
                JsResult.error(PAGE_ACTION_PICKER_ERROR_CANCELED)
            }
        }
    }

    /**
     * Returns null after setting lastError on each failure path. Both exception types share
     * F_ERROR. A null bitmap, whether from the decoder or a missing content resolver, gives the
     * null-uri message.
     */
    @Suppress("ReturnCount")
    private fun readImageBytes(
        context: Context,
        result: Uri,
        maxSize: Double?,
        orientation: Int
    ): ByteArray? {
        val bitmap = try {
            context.contentResolver?.let {
                galleryImageHandler.decodeBitmap(result, it)
            }
        } catch (exception: FileNotFoundException) {
            lastError = F_ERROR
            return null
        } catch (exception: IOException) {
            lastError = F_ERROR
            return null
        }

        if (bitmap == null) {
            this.lastError = PAGE_ACTION_PICKER_ERROR_NULL_URI
            return null
        }

        // The EXIF orientation is applied here, so the returned bytes are already rotated.
        val bytesArray = galleryImageHandler.compressBitmap(bitmap, orientation)

        // The size limit applies only when max_size was supplied. How requestedSize compares with
        // the byte count is up to isWithinSizeLimit.
        maxSize?.let { requestedSize ->
            if (!galleryImageHandler.isWithinSizeLimit(requestedSize, bytesArray)) {
                this.lastError = PAGE_ACTION_PICKER_SIZE_ERROR
                return null
            }
        }
        return bytesArray
    }

    override suspend fun run(
        request: NativeActionRequest,
        actionContext: ActionContext
    ): JsResult {
        // Checked up front so that the picker is never launched without a register to deliver its
        // result.
        if (actionContext.activityRegister == null) {
            return JsResult.error("the pick image is not available")
        }

        val options = PickImageOptions(request.args)

        return initPickerAction(actionContext, options)
    }

    /**
     * Omitted arguments default to no size limit, raw bytes (is_base64 false) and an empty
     * mime_types list.
     */
    class PickImageOptions(args: NativeActionArgs) {
        val maxSize: Double? by args.nullableField(ARG_MAX_SIZE)
        val isBase64: Boolean by args.field(false, ARG_IS_BASE_64)
        val mimeTypes: ArrayList<String> by args.field(ArrayList<String>(), ARG_MIME_TYPES)
    }

    private companion object {
        const val DATA_KEY = "data"
        const val ARG_MAX_SIZE = "max_size"
        const val ARG_IS_BASE_64 = "is_base64"
        const val ARG_MIME_TYPES = "mime_types"
        const val FILENAME_KEY = "filename"
        const val SIZE_KEY = "size"
        const val TYPE_KEY = "type"
        const val PAGE_ACTION_PICKER_ERROR =
            "Could not complete the action. try again. if the error persist report it to WebKit."
        const val PAGE_ACTION_PICKER_ERROR_CANCELED =
            "Pick Image action failed. No image could be selected."
        const val PAGE_ACTION_PICKER_SIZE_ERROR =
            "Pick Image action failed. The image pick size is greater than the size specified in the $ARG_MAX_SIZE parameter in PickImageOptions."
        const val PAGE_ACTION_PICKER_ERROR_NULL_URI =
            "Could not complete the action due to the selected image uri is null."
        const val F_ERROR =
            "Could not complete the native action due to a native FileNotFoundException. If the error persist please report it to WebKit"
    }
}
