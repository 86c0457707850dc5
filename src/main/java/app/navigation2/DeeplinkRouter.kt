/*
 * Turns a deeplink into a push navigation command that always gets the transition and can also get
 * a bundle, a request code, a screens group and a replace flag. A "replace_screen" or
 * "screens_group" query parameter in the link takes precedence over the matching constructor
 * value. The constructor value is used only when that parameter is absent from the link.
 */
package app.navigation2

import android.net.Uri
import android.os.Bundle
import app.navigation.push.PushCommandBuilder
import app.navigation6.TabbarTransition
import app.webkit.command.NavigationClientCommand
import navigation.NavigationController

class DeeplinkRouter(
    private val deeplink: Uri,
    private val replaceScreen: Boolean = false,
    private val bundle: Bundle? = null,
    private val groupId: Int? = null,
    private val screensGroup: String? = null,
    private val transition: TabbarTransition
) : PresenterFactory {

    private fun getScreensGroup(uri: Uri, defaultValue: String?): String? {
        return when (uri.queryParameterNames.contains("screens_group")) {
            true -> uri.getQueryParameter("screens_group")
            else -> defaultValue
        }
    }

    private fun shouldReplaceScreen(uri: Uri, defaultValue: Boolean): Boolean {
        return when (uri.queryParameterNames.contains("replace_screen")) {
            // Only a case-insensitive "true" gives true, and any other value gives false. So
            // "replace_screen=false" in the link cancels a constructor value of true.
            true -> uri.getQueryParameter("replace_screen").toBoolean()
            else -> defaultValue
        }
    }

    /**
     * Declared infix, so callers can write router createPresenter controller. Each optional setter
     * runs only when its value is present, and withFlag is only ever called with true.
     */
    override infix fun createPresenter(navigationController: NavigationController): NavigationClientCommand {
        return PushCommandBuilder(navigationController.getNavigationContext(), navigationController.getResultReceiver(), deeplink)
            .also {
                when {
                    // The link parameter, or the constructor value when it is absent, decides
                    // whether withFlag(true) runs.
                    shouldReplaceScreen(deeplink, replaceScreen) -> it.withFlag(true)
                }
                it.withTransition(transition)
                when {
                    bundle != null -> it.withBundle(bundle)
                }
                when {
                    groupId != null -> it.withRequestCode(groupId)
                }
                val group = getScreensGroup(deeplink, screensGroup)
                when {
                    group != null -> it.withScreensGroup(group)
                }
            }.command
    }

}
