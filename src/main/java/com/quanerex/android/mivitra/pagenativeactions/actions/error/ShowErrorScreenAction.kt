package com.quanerex.android.mivitra.pagenativeactions.actions.error

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.exception.InvalidErrorCodeParameterException
import com.quanerex.android.mivitra.pagenativeactions.model.PageErrorScreenConfig
import com.quanerex.android.mivitra.pagenativeactions.model.ScreenRetryListenerConfig
import com.quanerex.android.mivitra.pagenativeactions.utils.ErrorResponseMapper
import zendara.PageAction
import zendara.ZendaRaComponent

/**
 * Provides an action to display a native Android full-screen error view in response
 * to an error, based on an error code and optional custom texts.
 *
 * This class, implementing [PageAction], is the entry point for a web application
 * to trigger a full-page error screen. It builds the error from the arguments received
 * from the web layer, resolves the retry listener from the retry configuration and
 * delegates the error screen display to the page's native action handler.
 */
public class ShowErrorScreenAction : PageAction {
    public override val action: String = "show_error_screen"

    public override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Executes the action to show a full-screen error view.
     *
     * The method processes the incoming error data, maps the retry configuration,
     * and asks the page's native action handler to display the error screen.
     * Without a title the default screen for the error is used.
     */
    public override suspend fun run(
        request: NativeActionRequest,
        nativeApi: ZendaRaComponent
    ): JsResult {
        // The error code is validated first, so an invalid code is reported before the retry
        // configuration is parsed.
        val zendaRaError = try {
            ErrorResponseMapper().buildError(request.args)
        } catch (e: InvalidErrorCodeParameterException) {
            return JsResult.error(e.message)
        }

        val screenArguments = ScreenArguments(request.args)

        // The value is uppercased before lookup, so "default" and "Default" resolve the same as
        // "DEFAULT". The lookup has to match a ScreenRetryListenerConfig constant name.
        val retryConfig = try {
            ScreenRetryListenerConfig.valueOf(screenArguments.retryConfig.uppercase())
        } catch (e: IllegalArgumentException) {
            return JsResult.error(e.message)
        }
        // The request id is passed on so that the retry listener can refer back to this request.
        val retryListenerAction = retryConfig.retryListenerAction(nativeApi, screenArguments.id)

        val title: String? = screenArguments.title
        val subtitle: String? = screenArguments.subtitle

        val nativeActionHandler = nativeApi.nativeActionHandler

        @Suppress("ComplexCondition")
        if (title.isNullOrBlank()) {
            nativeActionHandler?.handleAsync(zendaRaError, retryListenerAction)
        } else {
            // A custom screen needs a title. The subtitle defaults to "", so it is never null
            // here.
            nativeActionHandler?.handleRequest(
                zendaRaError,
                PageErrorScreenConfig(
                    title = title,
                    subtitle = subtitle.orEmpty(),
                    retryListener = retryListenerAction
                )
            )
        }

        // Success is returned even when nativeActionHandler is null and no screen is shown.
        return JsResult.success()
    }

    class ScreenArguments(args: NativeActionArgs) {
        val title: String? by args.nullableField("title")
        val subtitle: String by args.field("", "subtitle")
        /**
         * Without a retryConfig argument, the "DEFAULT" constant is used.
         */
        val retryConfig: String by args.field("DEFAULT", "retryConfig")
        val id: String? by args.nullableField("id")
    }

    companion object
}
