/*
 * Opens the camera for the page once the user grants camera permission. run requires the
 * permissions API and builds a forced modal from the camera title and message resources. It then
 * suspends on the permission request, and only after a grant does it hand capture to
 * CameraActionHandler, returning that handler's JsResult unchanged.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.CameraActionHandler
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.PermissionModalFactory
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.mobile_permissions.permissions.Permission
import resources.StringIds
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

class CameraAction : NativeAction {
    /**
     * Name the page uses to invoke this action, exposed through the action property.
     */
    private val actionName = "wk_open_camera"
    private val category = ActionFlags.BIT_ONE
    override val action: String get()  = actionName
    override val executionMode : ActionFlags get() = category

    override suspend fun run( request: NativeActionRequest, nativeApi: ActionContext): JsResult {
        val permissionsApi = nativeApi.permissionsApi

        // Without a permissions API no prompt can be shown, so the call fails before the modal is
        // built.
        if (permissionsApi == null) {
            return JsResult.error(NativeApiNames.permissionsApi)
        }

        val handler = CameraActionHandler()

        val permissionDescription = nativeApi.requireContext().getString(StringIds.permissions_modal_camera_message)
        val permissionTitle = nativeApi.requireContext().getString(StringIds.permissions_modal_camera_title)
        val modalInstance = PermissionModalFactory.createForcedModal(permissionTitle, permissionDescription)

        val granted = permissionsApi.permissionRequest(
            Permission.Camera,
            modalInstance
        )

        // A denial returns an error, and the handler is never asked to capture.
        if (!granted) {
            return JsResult.error("Permission not granted.")
        }

        return handler.captureImage(nativeApi)
    }

}
