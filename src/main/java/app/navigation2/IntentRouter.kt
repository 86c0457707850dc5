/*
 * Maps an intent's data URI to a navigation command. A navigable deeplink becomes a push command
 * that honours its "replace_screen" and "screens_group" query parameters. A null intent, missing
 * data, or a link WebKitRouter rejects gives an EmptyScreen command instead.
 */
package app.navigation2

import android.content.Intent
import android.net.Uri
import app.navigation.push.PushCommandBuilder
import app.webkit.command.EmptyScreen
import app.webkit.command.NavigationClientCommand
import navigation.NavigationController
import router.WebKitRouter

class IntentRouter(
    private val intent: Intent?
) : PresenterFactory {

    private fun getScreensGroup(uri: Uri): String? {
        return when (uri.queryParameterNames.contains("screens_group")) {
            true -> uri.getQueryParameter("screens_group")
            else -> null
        }
    }

    private fun shouldReplaceScreen(uri: Uri): Boolean {
        return when (uri.queryParameterNames.contains("replace_screen")) {
            // An absent parameter, or any value other than a case-insensitive "true", leaves
            // replacement off.
            true -> uri.getQueryParameter("replace_screen").toBoolean()
            else -> false
        }
    }

    override fun createPresenter(navigationController: NavigationController): NavigationClientCommand {
        val deeplink = intent?.data
        return when {
            deeplink == null || !WebKitRouter.isNavigableDeepLink(deeplink) -> {
                EmptyScreen()
            }
            else -> {
                PushCommandBuilder(navigationController.getNavigationContext(), navigationController.getResultReceiver(), deeplink)
                    .also {
                        when {
                            // withFlag is reached only with true; a false result skips the call
                            // and leaves the flag unset.
                            shouldReplaceScreen(deeplink) -> it.withFlag(shouldReplaceScreen(deeplink))
                        }
                        val group = getScreensGroup(deeplink)
                        when {
                            group != null -> it.withScreensGroup(group)
                        }
                    }.command
            }
        }

    }

}
