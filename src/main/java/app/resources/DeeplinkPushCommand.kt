/*
 * Command that, when executed, asks the NavigationLauncher to open the deeplink Uri fixed at
 * construction.
 */
package app.resources

import android.net.Uri
import app.navigation4.NavigationLauncher

internal class DeeplinkPushCommand(
    private val pushController: NavigationLauncher,
    private val deeplink: Uri
) : PushCommand {

    override fun execute() {
        return pushController.openDeeplink(deeplink)
    }
}
