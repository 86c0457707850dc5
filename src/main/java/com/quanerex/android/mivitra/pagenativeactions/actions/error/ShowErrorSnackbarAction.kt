package com.quanerex.android.mivitra.pagenativeactions.actions.error

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewJsBridge
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.exception.InvalidErrorCodeParameterException
import com.quanerex.android.mivitra.pagenativeactions.model.PageSnackbarConfig
import com.quanerex.android.mivitra.pagenativeactions.utils.ErrorResponseMapper
import zendara.PageAction
import zendara.ZendaRaComponent

/**
 * Provides an action to display a native Android snackbar to the user in response
 * to an error, based on an error code.
 *
 * This class, implementing [PageAction], is the entry point for a web application
 * to trigger the display of an error snackbar. It builds the error from the arguments
 * received from the web layer and delegates the snackbar display to the page's
 * native action handler.
 */
public class ShowErrorSnackbarAction : PageAction {
    /**
     * The unique identifier or method name of the snackbar action.
     */
    public override val action: String = "show_error_snackbar"

    /**
     * Defines how the action should be executed; uses the default flags.
     */
    public override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Executes the action to show an error snackbar.
     *
     * The method processes the incoming error information and asks the page's
     * native action handler to display the snackbar with the received message.
     *
     * @param request The [NativeActionRequest] containing the error data from the web layer.
     * @param nativeApi The [ZendaRaComponent] which provides access to the necessary components
     * for the snackbar display.
     * @return A [JsResult] indicating success if the snackbar was processed correctly, or an
     * error if the arguments were invalid.
     */
    public override suspend fun run(
        request: NativeActionRequest,
        nativeApi: ZendaRaComponent
    ): JsResult {
        // The error code is validated before the snackbar arguments are read, so an invalid code
        // is reported even when the message is also missing.
        val zendaRaError = try {
            ErrorResponseMapper().buildError(request.args)
        } catch (e: InvalidErrorCodeParameterException) {
            return JsResult.error(e.message)
        }
        val snackbarRequestArgs = SnackbarArguments(request.args)

        // The message defaults to "", so a missing message and a whitespace-only message are
        // rejected the same way.
        if (snackbarRequestArgs.message.isBlank()) {
            val errorMessage = "Invalid message: received message was empty or null."
            return JsResult.error(errorMessage)
        }

        // The retry action is attached only when isRetryEnabled is true. Otherwise null is passed
        // and the snackbar gets no action.
        val snackbarAction = if (snackbarRequestArgs.isRetryEnabled) {
            {
                // Runs only when the user triggers the retry, and reports back to the web layer
                // through the bridge.
                sendResult(
                    webViewJsBridge = nativeApi.jsBridge,
                    id = snackbarRequestArgs.id
                )
            }
        } else {
            null
        }

        // When the page has no nativeActionHandler, nothing is shown and success is still
        // returned.
        nativeApi.nativeActionHandler?.handleResponse(
            zendaRaError,
            PageSnackbarConfig(
                message = snackbarRequestArgs.message,
                action = snackbarAction
            )
        )

        return JsResult.success()
    }

    private fun sendResult(webViewJsBridge: WebViewJsBridge, id: String?) {
        val actionResult = "error_snackbar_command_result"
        // The id is sent even when null, so the web side receives an "id" entry in every result.
        webViewJsBridge.callMethod(
            method = actionResult,
            value = mapOf("id" to id)
        )
    }

    class SnackbarArguments(args: NativeActionArgs) {
        /**
         * Missing values fall back to these defaults: an empty message and retry disabled.
         */
        val message: String by args.field("", "message")
        val isRetryEnabled: Boolean by args.field(false, "isRetryEnabled")
        val id: String? by args.nullableField("id")
    }

    companion object
}
