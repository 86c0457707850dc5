/*
 * Command that, when executed, calls the no-argument popStack on the navigation actions it was
 * built with.
 */
package app.commands

import app.navigation4.NavigationActions
import app.webkit.command.NavigationClientCommand

class PopToRootCommand(private val popController: NavigationActions) : NavigationClientCommand {
    override fun execute() {
        popController.popStack()
    }
}
