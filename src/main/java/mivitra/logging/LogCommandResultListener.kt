/*
 * Logs the outcome of each command: on failure it logs an error with a description, and on success
 * it logs an info line. Nothing is written when the logger is null.
 */
package mivitra.logging

import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.js.message.JsResult

class LogCommandResultListener(
    private val loggerConfig: WebkitComponentLogging
) : CommandResultListener {
    override fun onCommandResult(action: String, result: JsResult) {
        if (!result.isSuccess) {
            // A failed result without errorInfo gets a fixed fallback text, so the error line
            // always ends with some description.
            val errorDescription = result.errorInfo ?: "No error description was received."
            loggerConfig.logger?.error(message = "Could not execute the command '$action'. " +
                    "Error description: $errorDescription")
        } else {
            loggerConfig.logger?.info(message = "Command '$action' executed successfully.")
        }
    }
}
