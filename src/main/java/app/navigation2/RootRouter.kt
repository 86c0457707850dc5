/*
 * Always answers with a PopCommand built on the controller's navigator, ignoring the rest of the
 * controller.
 */
package app.navigation2

import app.webkit.command.NavigationClientCommand
import app.webkit.command.PopCommand
import navigation.NavigationController

class RootRouter : PresenterFactory {
    override infix fun createPresenter(navigationController: NavigationController): NavigationClientCommand {
        return PopCommand(navigationController.getNavigator())
    }
}
