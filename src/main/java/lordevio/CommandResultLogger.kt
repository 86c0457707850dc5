/*
 * Logs every command result. Failures go out at error level with their error info, or with a fixed
 * fallback text when that info is null. Successes go out at info level.
 */
package lordevio

import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.js.message.JsResult
import webkit.logging.WebkitLogger

private const val NO_DESCRIPTION_WAS_RECEIVED = "No error description was received."

class CommandResultLogger(private val webkitLogger: WebkitLogger) : CommandResultListener {

    override fun onCommandResult(action: String, result: JsResult) {
        if (!result.isSuccess) {
            webkitLogger.error(
                "Could not execute the command '$action'." +
                        " Error description: ${result.errorInfo ?: NO_DESCRIPTION_WAS_RECEIVED}"
            )
        } else {
            webkitLogger.info("Command '$action' executed successfully.")
        }
    }
}
