/*
 * Command that, when executed, calls clearStack on the injected navigation actions.
 */
package app.webkit.command

import app.navigation4.NavigationActions

class PopCommand(
    private val popController: NavigationActions,
) : NavigationClientCommand {

    override fun execute() {
        popController.clearStack()
    }
}
