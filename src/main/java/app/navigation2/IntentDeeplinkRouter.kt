/*
 * Builds the navigation command for an intent's data URI. When the intent or its data is missing,
 * or WebKitRouter rejects the link, it pushes the fragment WebKitRouter gives for position 0.
 * Otherwise it pushes the deeplink and honours its "replace_screen" and "screens_group" query
 * parameters. When those parameters are absent, there is no replace flag and no group.
 */
package app.navigation2

import android.content.Intent
import android.net.Uri
import app.navigation.push.FragmentPushBuilder
import app.navigation.push.PushCommandBuilder
import app.webkit.command.NavigationClientCommand
import navigation.NavigationController
import router.WebKitRouter

class IntentDeeplinkRouter(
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
            // Only a case-insensitive "true" value turns replacement on.
            true -> uri.getQueryParameter("replace_screen").toBoolean()
            else -> false
        }
    }

    override fun createPresenter(navigationController: NavigationController): NavigationClientCommand {
        val deeplink = intent?.data
        return when {
            // A null intent gives a null deeplink, so it also takes this fallback.
            deeplink == null || !WebKitRouter.isNavigableDeepLink(deeplink) -> {
                val fragmentClass = WebKitRouter.getFragmentClassForPosition(0)
                FragmentPushBuilder(navigationController.getNavigationContext(), navigationController.getResultReceiver(), fragmentClass).command
            }
            else -> {
                PushCommandBuilder(navigationController.getNavigationContext(), navigationController.getResultReceiver(), deeplink)
                    .also {
                        when {
                            // The flag argument is always true here, because this branch runs only
                            // when the same check has passed.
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
