/*
 * Hands an intercepted URI to the in-app browser action as its url argument and reports the URI as
 * handled at once. The action runs in a coroutine on the IO dispatcher inside the supplied scope,
 * and only its result decides whether an invalid-URL error page is shown afterwards. As a result,
 * the close callback for server-side redirects fires before that outcome is known.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import delegates.ErrorMappers
import android.net.Uri
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.fromMap
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenInAppBrowserAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.webkit.factory.ActionCallback
import zendara.ZendaRaComponent

class UnknownInternalNavigation(
    scope: CoroutineScope,
    private val pageUiModifier: PageUiRenderer,
    private val nativeActionApi: ZendaRaComponent,
    private val closer: ActionCallback
) : NavigationCommand {
    private val scope: CoroutineScope? by ErrorMappers.of(scope)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val browserAction = OpenInAppBrowserAction()

    /**
     * Returns Handled synchronously, even when the scope delegate yields null and no action is
     * launched.
     */
    override fun handle(uri: Uri, params: NavigationCommand.Params): InterceptionResult {
        val actionParams = mapOf("url" to uri.toString())
        val actionRequest = NativeActionRequest(action = "", args = actionParams.fromMap())
        openCustomTab(actionRequest, nativeActionApi)
        if (params.isServerSideRedirect) {
            closer.execute()
        }
        return InterceptionResult.Handled
    }

    private fun openCustomTab(action: NativeActionRequest, api: ZendaRaComponent) {
        scope?.launch {
            // The browser action runs on IO, while the success check and the error page run back
            // on the scope's own context.
            val actionResult = withContext(dispatcher) {
                browserAction.run(action, api)
            }
            if (!actionResult.isSuccess) {
                // The error screen reuses the url argument read back from the request.
                showInvalidUrlError((action.args["url"].toString()))
            }
        }
    }

    private fun showInvalidUrlError(url: String) {
        pageUiModifier.showPage(
            PageState.ErrorState(
                error = ErrorDescriptor.GenericError(
                    error = WebkitPageError.INVALID_URL_ERROR,
                    screen = url
                )
            )
        )
    }
}
