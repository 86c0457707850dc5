/*
 * Logs an error for an action request it receives, naming the action and prompting a check of the
 * command name. It does nothing when the configured logger is null.
 */
package mivitra.logging

import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.core.action.ActionCallback
import com.quanerex.android.mivitra.core.action.NativeActionRequest

class LogCommandNotFoundListener(
    private val loggerConfig: WebkitComponentLogging,
) : ActionCallback {
    override fun onAction(request: NativeActionRequest) {
        loggerConfig.logger?.error(message = "Could not find the command '${request.action}'." +
                " Verify if the command has a valid command name.")
    }
}
