/*
 * Wraps a PushCommand so that a Bundle of extras is stored on the NavigationLauncher before the
 * wrapped command executes.
 */
package push.command

import android.os.Bundle
import app.navigation4.NavigationLauncher
import app.resources.BasePushCommand
import app.resources.PushCommand

class BundlePushCommand(
    private val pushController: NavigationLauncher,
    private val pushCommand: PushCommand,
    private val bundle: Bundle
) : BasePushCommand(pushCommand) {
    override fun execute() {
        pushController.setExtras(bundle)
        pushCommand.execute()
    }
}
