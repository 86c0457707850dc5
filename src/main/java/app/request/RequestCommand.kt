package app.request

import android.content.Context
import app.bridge.actions.answer
import app.bridge.actions.toPageRequest
import app.webview2.ResultCallback
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler.ImageShareAction
import com.quanerex.android.mivitra.webkitcomponent.commands.RequestActionData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The "share_image" bridge command: downloads the image at the request's path and opens the share
 * sheet with it, then tells the page the outcome.
 */
class RequestCommand(
    private val callback: ResultCallback,
    private val settings: RequestActionData
) {

    fun execute(context: Context, request: RequestActionData = settings) {
        MainScope().launch {
            callback.answer(ImageShareAction().downloadImage(context, request.toPageRequest()).extras)
        }
    }
}
