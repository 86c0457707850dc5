/*
 * Saves an image from a given resource path for page script. It checks that a path was given and
 * that a permissions service exists, then builds request data from the method, params and path
 * arguments. It then shows a forced write-storage permission modal. Only when permission is
 * granted does the image handler process the request, and that result is returned as it is;
 * otherwise an error result is returned.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.ImageResultHandler
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.PermissionModalFactory
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.mobile_permissions.permissions.Permission
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import zendara.StringIds

internal class DownloadImageAction : NativeAction {

    override val action: String = ACTION_NAME

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(
        actionRequest: NativeActionRequest,
        actionContext: ActionContext
    ): JsResult {
        val args: DownloadImageArgs = DownloadImageArgs(actionRequest.args)
        val permissionsApi = actionContext.permissionsApi

        // Only a null or empty path is rejected here; a path made only of spaces passes this
        // check.
        if (args.path.isNullOrEmpty()) {
            return JsResult.error(
                "The 'path' cannot be empty or null and should be a valid image" +
                    " resource path for download from https://frontend.example"
            )
        }

        if (permissionsApi == null) {
            return JsResult.error(
                NativeApiNames.permissionsApi
            )
        }
        // Built before permission is asked, and method and params may still be null since only
        // path is checked.
        val requestActionData = RequestActionData().setMethod(args.method).setParams(
            args.params
        ).setPath(args.path)
        val imageResultHandler = ImageResultHandler()

        val title = actionContext.requireContext().getString(StringIds.permissionsModalImageTitle)
        val description = actionContext.requireContext().getString(StringIds.permissionsModalImageMessage)
        val forcedRequest = PermissionModalFactory.createForcedModal(title, description)

        // The fallback to false treats a null result from the permission request as denial.
        val isPermissionGranted = actionContext.permissionsApi?.permissionRequest(
            Permission.WriteExternalStorage,
            forcedRequest
        ) ?: false

        return if (isPermissionGranted) {
            // The handler's result becomes the action's result without further checks.
            imageResultHandler.handleRequest(actionContext.requireContext(), requestActionData)
        } else {
            JsResult.error("Permission not granted.")
        }
    }

    /**
     * Arguments specific to the [DownloadImageAction].
     */
    class DownloadImageArgs(args: NativeActionArgs) {

        /**
         * All three arguments are nullable delegates read from the wrapped arguments; params is
         * read as a list of string maps.
         */
        val method: String? by args.nullableField("method")
        val params: List<Map<String, String>>? by args.nullableField("params")
        val path: String? by args.nullableField("path")
    }

    companion object {
        /**
         * Value exposed through the action property.
         */
        private const val ACTION_NAME = "download_image"
    }
}
