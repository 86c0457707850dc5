package webview.navigator

import android.net.Uri
import android.os.Bundle
import app.components.NavigationClient
import app.navigation2.DeeplinkRouter
import app.navigation2.StepRouter
import app.navigation6.TabbarTransition
import app.webkit.command.ResultCommand
import com.quanerex.android.navigation_manager.core.navigation.TransitionTypes
import navigation4.NavigationCommandRunner

/**
 * This class is responsible for implementing the WebNavigator through the "NavigationClient".
 * Here the NavigationClient creates the "Commands", "Routers" or "Presenters" with all the logic.
 * For each method of WebNavigator interface there is an implementation with a specific behavior.
 */
class NavigationClientNavigator(private val navigationClientBridge: NavigationClient) : WebNavigator {

    /**
     * Pushes with a push enter transition; the presenter is resolved against the shared cache
     * store before it is dispatched.
     */
    override fun push(deeplink: Uri, bundle: Bundle?, replaceScreen: Boolean, screensGroup: String?) {
        DeeplinkRouter(
            deeplink = deeplink,
            replaceScreen = replaceScreen,
            bundle = bundle,
            screensGroup = screensGroup,
            transition = TabbarTransition(value = TransitionTypes.PUSH.value)
        )
            .createPresenter(navigationClientBridge.navigationController)
            .also { presenter ->
                getDispatcher().runCommand(presenter)
            }
    }

    /**
     * The result is delivered through the cache store's result receiver instead of finishing an
     * activity.
     */
    override fun replaceState(argument: Bundle) {
        ResultCommand(resultReceiver = navigationClientBridge.navigationController.getResultReceiver(), result = argument)
            .also { command ->
                getDispatcher().runCommand(command)
            }
    }

    /**
     * Going back is delegated to a step router presenter.
     */
    override fun pop() {
        StepRouter()
            .createPresenter(navigationClientBridge.navigationController)
            .also { presenter ->
                getDispatcher().runCommand(presenter)
            }
    }

    /**
     * All commands run through the client's command runner.
     */
    private fun getDispatcher(): NavigationCommandRunner {
        return navigationClientBridge.commandRunner
    }
}
