package app.bridge.actions

import android.content.Context
import app.webview2.ResultCallback
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.ImageResultHandler
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import permissions.PermissionsCallback
import com.quanerex.android.mivitra.webkitcomponent.commands.RequestActionData as BridgeRequestData

/**
 * The "download_image" bridge command once its storage permission is settled: the image at the
 * request's path is downloaded and saved to the gallery, and the page is told the outcome.
 */
class RequestAction(
    private val action: BridgeRequestData,
    private val callback: ResultCallback
) : PermissionsCallback {

    override fun onGranted(context: Context) {
        MainScope().launch {
            callback.answer(ImageResultHandler().handleRequest(context, action.toPageRequest()).extras)
        }
    }

    override fun onDenied(context: Context) {
        callback.onResult(null, mapOf("cause" to "permission_denied", "info" to "Storage permission was denied."))
    }
}

/**
 * The same request in the form the page actions' image download reads.
 */
internal fun BridgeRequestData.toPageRequest(): RequestActionData =
    RequestActionData().setPath(path).setParams(params)

/**
 * Hands a page action's result on as the bridge's result or error.
 */
internal fun ResultCallback.answer(extras: Map<String, Any>) = onResult(extras["result"], extras["error"])
