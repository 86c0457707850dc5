/*
 * Sets a possibly null tag on the NavigationLauncher, then runs the wrapped PushCommand; it
 * implements NavigationClientCommand rather than extending BasePushCommand.
 */
package push.command

import app.navigation4.NavigationLauncher
import app.resources.PushCommand
import app.webkit.command.NavigationClientCommand

class StringPushCommand(
    private val pushController: NavigationLauncher,
    private val pushClientCommand: PushCommand,
    private val stringValue: String?
) : NavigationClientCommand {
    override fun execute() {
        pushController.setTag(stringValue)
        pushClientCommand.execute()
    }
}
