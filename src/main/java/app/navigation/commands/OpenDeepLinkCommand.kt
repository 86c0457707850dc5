/*
 * Holds a deep-link URI and an optional bundle, handing both to the tab controller's openDeepLink
 * when executed.
 */
package app.navigation.commands

import android.net.Uri
import android.os.Bundle
import app.navigation7.TabNavigationController

class OpenDeepLinkCommand(
    private val receiver: TabNavigationController,
    private val deepLink: Uri,
    private val bundle: Bundle?
) : Task {

    override fun execute() {
        receiver.openDeepLink(deepLink, bundle)
    }
}
