/*
 * Logs an error naming the requested action whenever this callback is invoked for a request whose
 * command could not be found.
 */
package lordevio

import com.quanerex.android.mivitra.core.action.ActionCallback
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import webkit.logging.WebkitLogger

class CommandNotFoundLogger(private val webkitLogger: WebkitLogger) : ActionCallback {

    override fun onAction(request: NativeActionRequest) {
        webkitLogger.error(
            "Could not find the command '${request.action}'. Verify if the command has a valid " +
                    "command name."
        )
    }
}
