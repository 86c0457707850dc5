package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import app.history.WebHistoryNavigator
import zendara.PageAction
import zendara.ZendaRaComponent

/**
 * Pops the screen on the top of the app.
 * If the bridge has the navigation history enabled, it should navigate back on it.
 * In cases where there are no pages to navigate backward, still needs to pop on the app navigation.
 */
open class PopAction : PageAction {
    override val action = "pop"

    override val executionMode = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, pageComponent: ZendaRaComponent): JsResult {
        val popArgs = PopArgs(request.args)
        val screens = popArgs.screensToClose.toInt()
        val hasHistory = popArgs.isHistoryEnabled
        val historyNavigator = pageComponent.webView.navigationController

        if (hasHistory) {
            popHistory(historyNavigator, screens, pageComponent.navigationController)
        } else {
            pageComponent.navigationController?.pop(screens)
        }

        return JsResult.success()
    }

    private fun popHistory(historyNavigator: WebHistoryNavigator?, screens: Int, navigator: NavigationController?) {
        // Index of the last history entry, or 0 when there is no history
        val historySize = historyNavigator?.getHistory()?.items?.size?.minus(1) ?: 0
        if (historyNavigator?.canGoBack(screens) == true) {
            historyNavigator?.goBack(screens)
        } else {
            navigator?.pop(screens - historySize)
        }
    }

    internal class PopArgs(args: NativeActionArgs) {
        val screensToClose: Number by args.field(1, "screens")
        val isHistoryEnabled: Boolean by args.field(false, "isHistoryEnabled")
    }

    companion object
}
