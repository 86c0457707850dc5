/*
 * Opens a system chooser that lets a page pick files, and optionally capture a photo or video,
 * then hands the picked URIs back through a callback. launch builds a GET_CONTENT intent and,
 * inside the coroutine scope, asks for camera permission and wraps that intent in a chooser. It
 * starts the chooser under a fixed request code and suspends in listenOnActivityResult until an
 * EventBridge bundle carrying that code arrives. deliverResult then turns the clip data or the
 * single data URI into file URIs, copying content URIs into the cache directory. cameraImageUri is
 * shared state: it is set when a photo intent is built and is used as the fallback URI when the
 * result bundle has no data.
 */
package com.quanerex.android.mivitra.page.ui

import delegates.ErrorMappers
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.PermissionModalFactory
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.models.ForcedModal
import app.events.EventBridge
import app.uri.ImageUriCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.webkit.factory.ZendaRaActions
import java.io.File
import java.io.FileOutputStream
import core.R as CoreR
import permissions.R as PermissionsR

class PageFileChooserLauncher(
    activity: FragmentActivity,
    private val navigation: ZendaRaActions,
    private val imageUriBuilder: ImageUriCreator,
    private val permissionsNativeApi: PermissionsNativeApi,
    scope: CoroutineScope,
) : FileChooserLauncher {

    companion object {
        /**
         * The same code starts the chooser and filters incoming result bundles on "request_code",
         * so only results for this request resume the wait.
         */
        private const val CAMERA_REQUEST_CODE = 115
    }

    private val scope by ErrorMappers.of(scope)
    private val activity by ErrorMappers.of(activity)
    /**
     * Written by createCameraIntent, read as the fallback data URI in the result subscriber, and
     * cleared by deliverResult when an OK result has neither clip data nor data.
     */
    private var cameraImageUri: Uri? = null

    override fun launch(
        mimeTypes: List<String>,
        mode: FileChooserLauncher.Mode,
        isCaptureEnabled: Boolean,
        onChosenFiles: (List<Uri?>) -> Unit,
    ) {
        val title = activity?.getString(CoreR.string.me_nosso_chooser_title_v2)
        val fileIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The broad type lets EXTRA_MIME_TYPES do the narrowing; the type itself is replaced
            // only for video.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            putExtra(
                Intent.EXTRA_ALLOW_MULTIPLE,
                mode == FileChooserLauncher.Mode.MULTIPLE,
            )
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val isVideo = mimeTypes.any { it.contains("video") }
        if (isVideo) {
            fileIntent.type = "video/*"
        }

        scope?.launch {
            // If the activity is gone, nothing is launched and onChosenFiles is never called.
            val activity = activity ?: return@launch
            val chooser = createChooserIntent(
                activity,
                fileIntent,
                isCaptureEnabled,
                isVideo,
                title,
            )

            if (chooser != null) {
                navigation.openForResult(chooser, CAMERA_REQUEST_CODE)
                // The chooser is started before the wait begins; this call suspends until a
                // matching result bundle arrives.
                listenOnActivityResult(onChosenFiles)
            } else {
                // A null chooser only happens when capture was requested and camera permission was
                // refused; the callback still gets an empty list, so the page gets an answer.
                JsResult.error("Permission not granted.")
                onChosenFiles(emptyList())
            }
        }
    }

    private suspend fun createChooserIntent(
        activity: FragmentActivity,
        intent: Intent,
        requestCapture: Boolean,
        isVideoCapture: Boolean,
        title: String?,
    ): Intent? {
        val permissionModal = createPermissionModal(activity)
        // Permission is requested even when capture is off, but a denial aborts only when capture
        // is requested; denied with requestCapture false still returns a plain file chooser.
        val result =
            permissionsNativeApi.permissionRequest(Permission.Camera, permissionModal)

        if (!result && requestCapture) {
            return null
        }

        var chooserIntent = Intent.createChooser(intent, title)

        if (requestCapture) {
            // The capture intent is offered next to the file picker inside the same chooser.
            val cameraIntent =
                if (isVideoCapture) createVideoCaptureIntent() else createCameraIntent()
            // The chooser wraps an empty Intent: the file intent goes in EXTRA_INTENT and the
            // capture intent is added through EXTRA_INITIAL_INTENTS.
            chooserIntent = Intent.createChooser(Intent(), title).apply {
                putExtra(Intent.EXTRA_INTENT, intent)
                putExtra(Intent.EXTRA_TITLE, title)
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
            }
        }

        return chooserIntent
    }

    private fun createCameraIntent(): Intent {
        // The URI is created before the camera app runs, so the photo is written there through
        // EXTRA_OUTPUT.
        cameraImageUri = imageUriBuilder.createImageUri(activity?.applicationContext)

        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        }
    }

    private fun createVideoCaptureIntent(): Intent {
        // No EXTRA_OUTPUT is set here, so a video's URI has to come from the result's "data"
        // entry.
        return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
    }

    private fun createPermissionModal(fragmentActivity: FragmentActivity): ForcedModal {
        val title = fragmentActivity.getString(PermissionsR.string.me_nosso_dialog_camera_permission_title_v2)
        val message = fragmentActivity.getString(PermissionsR.string.me_nosso_dialog_camera_permission_message_v2)

        return PermissionModalFactory.createForcedModal(title, message)
    }

    // Copies content URIs into a cache file and returns its file URI.
    private fun resolveContentUri(activity: FragmentActivity, uri: Uri): Uri {
        return if (uri.scheme == "content") {
            with(activity.contentResolver) {
                val tempFileName = "melifile"
                val tempFileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getType(uri))
                // The suffix comes from the MIME type, so "image/jpeg" gives ".jpg"; with no known
                // extension the suffix is null and createTempFile falls back to ".tmp".
                val file = File.createTempFile(tempFileName, tempFileExtension?.let { ".$it" }, activity.cacheDir)
                val stream = openInputStream(uri)
                // If openInputStream returns null, the temp file stays empty but its URI is still
                // returned.
                FileOutputStream(file).use { output -> stream?.copyTo(output) }
                stream?.close()
                Uri.fromFile(file)
            }
        } else {
            uri
        }
    }

    // Waits for the result of the chooser request, then stops listening.
    private suspend fun listenOnActivityResult(onChosenFiles: (List<Uri?>) -> Unit) {
        var data: Uri? = null
        var clipData: ClipData? = null
        var resultCode: Int? = null
        val channel = SingleChannel<Bundle>()
        val subscriber: (Bundle) -> Unit = { bundle ->
            scope?.launch(Dispatchers.IO) {
                val request = bundle.getInt("request_code")
                resultCode = bundle.getInt("result_code")
                // A photo capture writes to EXTRA_OUTPUT and may return no data, so cameraImageUri
                // stands in for it.
                data = bundle.getParcelable("data") ?: cameraImageUri
                clipData = bundle.getParcelable("clip_data")
                if (request == CAMERA_REQUEST_CODE) {
                    channel.send(bundle)
                }
            }
        }

        EventBridge.subscribe("page_for_result_topic", subscriber)

        // receive suspends until send; resultCode is always assigned before send, which is why the
        // non-null assertion holds.
        channel.receive()?.let {
            deliverResult(resultCode!!, data, clipData, onChosenFiles)
        }

        EventBridge.subscribeTopic("page_for_result_topic", subscriber)
    }

    private fun deliverResult(
        currentResultCode: Int,
        currentData: Uri?,
        clipData: ClipData?,
        onChosenFiles: (List<Uri?>) -> Unit,
    ) {
        val context = activity
        // A missing activity or any result other than RESULT_OK yields an empty list.
        if (context != null && currentResultCode == Activity.RESULT_OK) {
            if (clipData != null) {
                val clipDataCount = clipData.itemCount
                val imageUris = mutableListOf<Uri?>()

                // Each clip item is copied in order, so the callback sees the URIs in the order
                // the chooser returned them.
                for (i in 0 until clipDataCount) {
                    val item = clipData.getItemAt(i)
                    imageUris.add(resolveContentUri(context, item.uri))
                }

                onChosenFiles(imageUris)
            } else if (currentData != null) {
                onChosenFiles(listOf(resolveContentUri(context, currentData)))
            } else {
                cameraImageUri = null
                onChosenFiles(emptyList())
            }
        } else {
            onChosenFiles(emptyList())
        }
    }
}
