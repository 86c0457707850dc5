/*
 * Shares an image that is first downloaded from a path. run expects the arguments to hold a
 * "request" map and converts it with fromMap into ShareImageOptions. It then requires a non-empty
 * path. method, params and path are copied into a RequestActionData, and the result of
 * ImageShareAction.downloadImage is returned unchanged.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.fromMap
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.ImageShareAction
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData

internal class ShareImageAction : NativeAction {
    override val action: String = "share_image"
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO
    /**
     * One handler is created per action instance and reused by every run call.
     */
    private var imageHandler = ImageShareAction()

    class ShareImageOptions(args: NativeActionArgs) {
        val method: String? by args.nullableField(ARG_METHOD)
        val params: List<Map<String, String>>? by args.nullableField(ARG_PARAMS)
        val path: String? by args.nullableField(ARG_PATH)
    }

    override suspend fun run(request: NativeActionRequest, actionContext: ActionContext): JsResult {
        // A missing request entry, or one that is not a Map, returns PATH_ERROR_MESSAGE. Because
        // generic types are erased, only the Map type itself is checked here, not its key and
        // value types.
        return (request.args[ARG_REQUEST] as? Map<String, Any>
            ?: return JsResult.error(PATH_ERROR_MESSAGE)).let { m ->
            ShareImageOptions(m.fromMap()).let { options ->
                return@let if (!options.path.isNullOrEmpty()) {
                    imageHandler.downloadImage(
                        actionContext.requireContext(),
                        RequestActionData()
                            .setMethod(options.method)
                            .setParams(options.params)
                            .setPath(options.path)
                    )
                } else {
                    // An empty or null path gives a separate message from a missing request map,
                    // so callers can tell the two cases apart.
                    JsResult.error(EMPTY_PATH_ERROR)
                }
            }
        }
    }

    private companion object {
        const val ARG_REQUEST = "request"
        const val ARG_METHOD = "method"
        const val ARG_PARAMS = "params"
        const val ARG_PATH = "path"
        const val PATH_ERROR_MESSAGE =
            "The 'ShareImageOptions' argument cannot be null and should contains a valid path.Refer the WebKit Documentation to more information."
        const val EMPTY_PATH_ERROR =
            "The 'path' cannot be empty or null and should be a valid image resource path for download from https://frontend.example"
    }
}
