/*
 * Runs a file download that page script requests. The request arguments are wrapped and then
 * checked, first against the context services and then against their own values, and the first
 * failing check becomes the returned error. If every check passes, a forced write-storage
 * permission modal is shown, and the download is handed to the handler only when permission is
 * granted. The suspending run call then waits on the handler's callback through a cancellable
 * coroutine. Its result is whatever that callback reports, or an error if starting the download
 * throws.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import android.net.Uri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.DownloadFileHandler
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.PermissionModalFactory
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeResultCallback
import com.quanerex.android.mivitra.utils.isHttps
import com.quanerex.android.mobile_permissions.permissions.Permission
import kotlinx.coroutines.suspendCancellableCoroutine
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import zendara.StringIds
import kotlin.coroutines.resume

/** Native Action to handle file downloads in the context. */
class DownloadFileAction : NativeAction {

    override val action: String = ACTION_NAME

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(
        actionRequest: NativeActionRequest,
        actionContext: ActionContext
    ): JsResult {
        val args = DownloadFileArgs(actionRequest.args)
        val handler = DownloadFileHandler(actionContext)
        // Null when there is no action service; only an exact true passes the authentication check
        // below, so null and false both fail it.
        val isUserAuthenticated = actionContext.actionApi?.isAvailable()

        // The when stops at the first matching branch, so a missing permissions service is
        // reported before any argument problem. The three token-related branches apply only when
        // the request asks for an access token; for example, with no token required and a blank
        // url, the result comes from validateArgs.
        val validationError = when {
            actionContext.permissionsApi == null -> {
                JsResult.error(NativeApiNames.permissionsApi)
            }

            args.isAccessTokenRequired && actionContext.toastApi == null -> {
                JsResult.error(NativeApiNames.urlValidatorApi)
            }

            args.isAccessTokenRequired && actionContext.actionApi == null -> {
                JsResult.error(NativeApiNames.authSessionApi)
            }

            args.isAccessTokenRequired && isUserAuthenticated != true -> {
                JsResult.error("The user is not authenticated.")
            }

            else -> validateArgs(args)
        }

        if (validationError != null) {
            return validationError
        }

        // Both strings are read through requireContext before the modal is built, and the modal is
        // passed with the permission request.
        val title = actionContext.requireContext().getString(StringIds.permissionsModalTitle)
        val description = actionContext.requireContext().getString(StringIds.permissionsModalMessage)
        val forcedRequest = PermissionModalFactory.createForcedModal(title, description)

        // The first check in run means a null permissions service cannot get here; the fallback to
        // false treats a null result as denial.
        val isPermissionGranted = actionContext.permissionsApi
            ?.permissionRequest(Permission.WriteExternalStorage, forcedRequest) ?: false

        return if (isPermissionGranted) {
            performDownload(args, handler)
        } else {
            JsResult.error("Permission not granted.")
        }
    }

    /**
     * Returns the first broken rule as an error, or null when all pass; the url must be non-blank
     * and pass isHttps once parsed before the file name and MIME type are checked.
     */
    private fun validateArgs(args: DownloadFileArgs): JsResult? {
        if (args.url.isNullOrBlank()) {
            return JsResult.error("The 'url' cannot be null or empty. Provide a valid url.")
        }
        if (!Uri.parse(args.url).isHttps()) {
            return JsResult.error("The url must be a valid https url. Check the url format.")
        }
        if (args.fileName.isNullOrBlank()) {
            return JsResult.error("The 'file_name' argument cannot be null or empty.")
        }
        if (args.mimeType.isNullOrBlank()) {
            return JsResult.error("The 'mime_type' argument cannot be null or empty.")
        }
        return null // validation passed
    }

    private suspend fun performDownload(
        args: DownloadFileArgs,
        handler: DownloadFileHandler
    ): JsResult {
        // Suspends run until one of the callback methods or the catch block resumes the
        // continuation; an error string from the handler becomes an error result and onCancel
        // becomes a success result.
        return suspendCancellableCoroutine { continuation ->
            try {
                handler.startDownload(
                    args,
                    object : NativeResultCallback {
                        override fun onResult(error: String) {
                            continuation.resume(JsResult.error(error))
                        }

                        override fun onCancel() {
                            continuation.resume(JsResult.success())
                        }
                    }
                )
            } catch (e: Exception) {
                // An exception thrown while starting the download resumes with its message, or
                // with a generic message when the exception has none.
                continuation.resume(
                    JsResult.error(
                        e.message ?: "The file download could not be completed. Try again."
                    )
                )
            }
        }
    }

    /**
     * Arguments specific to the [DownloadFileAction].
     */
    class DownloadFileArgs(private val args: NativeActionArgs) {

        val url: String? by args.nullableField("url")
        /**
         * Defaults to an empty map when the key is absent, unlike the nullable url above.
         */
        val headers: Map<String, String> by args.field(emptyMap<String, String>(), "headers")

        // Falls back to the legacy "contentDisposition" key.
        val fileName: String?
            get() {
                // The delegates are declared inside the getter, so each access reads the arguments
                // again; the newer key wins, and the legacy key is read only when the newer one is
                // null.
                val value: String? by args.nullableField("file_name")
                return value ?: run {
                    val legacy: String? by args.nullableField("contentDisposition")
                    legacy
                }
            }

        // Falls back to the legacy "mimetype" key.
        val mimeType: String?
            get() {
                val value: String? by args.nullableField("mime_type")
                return value ?: run {
                    val legacy: String? by args.nullableField("mimetype")
                    legacy
                }
            }

        // Falls back to the legacy "isAccessTokenRequired" key, which defaults to false.
        val isAccessTokenRequired: Boolean
            get() {
                // When neither key is present the result is false, so a request that leaves out
                // both skips the token checks in run.
                val value: Boolean? by args.nullableField("is_access_token_required")
                return value ?: run {
                    val legacy: Boolean by args.field(false, "isAccessTokenRequired")
                    legacy
                }
            }
    }

    companion object {
        /**
         * Value exposed through the action property.
         */
        private const val ACTION_NAME = "wk_download_file"
    }
}
