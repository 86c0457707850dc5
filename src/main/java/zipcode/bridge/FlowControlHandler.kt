/*
 * Handles web page bridge calls that steer the zip code finder flow, using the map's "action"
 * entry to go back in history, cancel, or report an error. Each branch answers the callback first
 * and then casts the host to the finder activity, so any other host type throws a
 * ClassCastException.
 */
package zipcode.bridge

import app.bridge.handlers.BridgeHandler
import app.webview2.ResultCallback
import app.webview2.WebViewHost
import com.quanerex.android.addresses.zipcode.views.ZipCodeFinderWebViewActivity

class FlowControlHandler : BridgeHandler {

    override fun handle(linker: WebViewHost, args: Any, callback: ResultCallback) {
        // Arguments that are not a map get no reply, and the callback is never invoked.
        if (args is Map<*, *>) {
            val action = args["action"] as String?

            when {
                action == "redirect_to_home" -> {
                    redirectToHome(linker = linker, callback = callback)
                }
                action == "cancel_flow" -> {
                    cancelFlow(linker = linker, callback = callback)
                }
                else -> {
                    // A null, missing or unrecognised action all land here.
                    rejectMissingAction(linker = linker, callback = callback)
                }
            }
        }
    }

    private fun cancelFlow(
        linker: WebViewHost,
        callback: ResultCallback
    ) {
        // The reply is sent before the activity finishes, while the page can still receive it.
        callback.onResult(mapOf("result" to "ok"), null)
        (linker as ZipCodeFinderWebViewActivity).finishCanceled()
    }

    private fun rejectMissingAction(
        linker: WebViewHost,
        callback: ResultCallback
    ) {
        val schemeError = "Expected an object like {\"topic\": \"my_topic\", \"event_method\": \"my_method\"}"
        val errorMessage = "Action not provided to Flow Control method."
        // The error reply puts a sample payload shape under "result" and passes the message as the
        // error. The same message is then reported to the activity.
        callback.onResult(mapOf("result" to schemeError), errorMessage)
        (linker as ZipCodeFinderWebViewActivity).reportError(Throwable(errorMessage))
    }

    private fun redirectToHome(
        linker: WebViewHost,
        callback: ResultCallback
    ) {
        callback.onResult(mapOf("result" to "ok"), null)
        (linker as ZipCodeFinderWebViewActivity).goBackInHistory()
    }

    companion object {
        const val TOPIC = "flow_control"
    }
}
