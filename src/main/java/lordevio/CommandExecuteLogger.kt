/*
 * Logs, at info level, the action name of each executed command and only the keys of its
 * arguments, never their values.
 */
package lordevio

import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import webkit.logging.WebkitLogger

internal class CommandExecuteLogger(private val webkitLogger: WebkitLogger) : ActionExecutor {

    override suspend fun execute(request: NativeActionRequest) {
        val argsKeys = request.args.keys
        webkitLogger.info("Received the command '${request.action}' with the arguments: $argsKeys.")
    }
}
