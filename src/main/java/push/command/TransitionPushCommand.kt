/*
 * Wraps a PushCommand so that a TabbarTransition is set on the NavigationLauncher first, so it is
 * in place when the wrapped command then executes.
 */
package push.command

import app.navigation4.NavigationLauncher
import app.navigation6.TabbarTransition
import app.resources.BasePushCommand
import app.resources.PushCommand

class TransitionPushCommand(
    private val pushController: NavigationLauncher,
    private val pushCommand: PushCommand,
    private val transition: TabbarTransition
) : BasePushCommand(pushCommand) {
    override fun execute() {
        pushController.setTransition(transition)
        pushCommand.execute()
    }
}
