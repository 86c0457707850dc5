/*
 * Implements ZendaRaActions by turning each request into a command built against the
 * NavigationClient's navigationController, then running it through that client's commandRunner.
 * currentTransition is shared state: openUri stores the caller's transition, and openForResult
 * reuses the last one stored. loadUrl does nothing. evaluateScript may publish a result, then
 * always returns to the root.
 */
package app.webkit.navigation2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.components.NavigationClient
import app.navigation2.DeeplinkRouter
import app.navigation2.RootRouter
import app.navigation2.StepRouter
import app.navigation6.TabbarTransition
import app.navigation6.toTabbarTransition
import app.webkit.command.ResultCommand
import app.webkit.factory.ZendaRaActions
import navigation4.NavigationCommandRunner
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition

class NavigationHandlerImpl constructor(private val navigationClientBridge: NavigationClient) :
    ZendaRaActions {

    /**
     * Stays "push" until the first openUri call.
     */
    private var currentTransition: TabbarTransition = TabbarTransition("push")

    /**
     * The getter reads commandRunner from the bridge on every access instead of caching it.
     */
    private val navigationClient: NavigationCommandRunner
        get() = navigationClientBridge.commandRunner

    override fun closeWithCode(code: Int) {
        val command = StepRouter(code) createPresenter navigationClientBridge.navigationController
        navigationClient.runCommand(command)
    }

    override fun openForResult(intent: Intent, requestCode: Int) {
        // Only intents that carry a data Uri navigate, and an intent without data is silently
        // ignored. requestCode is passed on as the groupId.
        intent.data?.let {
            val command =
                DeeplinkRouter(deeplink = it, groupId = requestCode, transition = currentTransition) createPresenter navigationClientBridge.navigationController
            navigationClient runCommand command
        }
    }

    override fun openUri(
        deeplink: Uri,
        replaceScreen: Boolean,
        screensGroup: String?,
        transition: NavigationTransition
    ): Boolean {
        // This is stored before the command is built, so later openForResult calls reuse this same
        // transition.
        currentTransition = transition.toTabbarTransition()

        val command = DeeplinkRouter(
            deeplink = deeplink,
            replaceScreen = replaceScreen,
            screensGroup = screensGroup,
            transition = currentTransition
        ) createPresenter navigationClientBridge.navigationController

        navigationClient runCommand command

        // Returns true whenever the command has been run.
        return true
    }

    override fun loadUrl(url: String?) {
    }

    override fun evaluateScript(script: String?) {

        // Publica el script como resultado antes de volver a la raíz
        script?.let {
            // A null script sends no result, but the RootRouter command below still runs.
            val resultBundle = Bundle().apply {
                putString("webkit_key", script)
            }

            val command = ResultCommand(navigationClientBridge.navigationController.getResultReceiver(), resultBundle)
            navigationClient runCommand command

        }

        val command = RootRouter() createPresenter navigationClientBridge.navigationController
        navigationClient runCommand command

    }
}
