/*
 * Wraps a PushCommand so that a back-stack clearing flag is set on the NavigationLauncher before
 * the wrapped command executes.
 */
package push.command

import app.navigation4.NavigationLauncher
import app.resources.BasePushCommand
import app.resources.PushCommand

class BooleanPushCommand(
    private val pushController: NavigationLauncher,
    private val pushCommand: PushCommand,
    private val booleanValue: Boolean
) : BasePushCommand(pushCommand) {
    override fun execute() {
        pushController.setClearBackStack(booleanValue)
        pushCommand.execute()
    }
}
