/*
 * Logs every native action request passed to execute at info level, naming the action and listing
 * only the keys of its arguments, never their values. Nothing is logged when the configured logger
 * is null.
 */
package mivitra.logging

import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.NativeActionRequest

class LogCommandExecuteListener(
    private val loggerConfig: WebkitComponentLogging
) : ActionExecutor {
    override suspend fun execute(request: NativeActionRequest) {
        loggerConfig.logger?.info(message = "Received the command '${request.action}' with the " +
                "arguments: ${request.args.keys}.")
    }
}
