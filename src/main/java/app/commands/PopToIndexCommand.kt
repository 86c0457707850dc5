/*
 * Command that, when executed, calls popStack on its navigation actions with the index fixed at
 * construction.
 */
package app.commands

import app.navigation4.NavigationActions
import app.webkit.command.NavigationClientCommand

class PopToIndexCommand(
    private val popController: NavigationActions,
    private val index: Int,
) : NavigationClientCommand {
    override fun execute() {
        popController.popStack(index)
    }
}
