/*
 * Chooses a command from the step count. A step of 1, the default, gives PopToRootCommand, and a
 * larger step gives PopToIndexCommand with that step. Zero or a negative step gives EmptyScreen.
 */
package app.navigation2

import app.commands.PopToIndexCommand
import app.commands.PopToRootCommand
import app.webkit.command.EmptyScreen
import app.webkit.command.NavigationClientCommand
import navigation.NavigationController

class StepRouter(
        private val step: Int = 1) : PresenterFactory {

    override infix fun createPresenter(navigationController: NavigationController): NavigationClientCommand {
        val navigator = navigationController.getNavigator()
        return when {
            isFirstStep() -> PopToRootCommand(navigator)
            isStepAfterFirst() -> PopToIndexCommand(navigator, step)
            else -> EmptyScreen()
        }
    }

    private fun isStepAfterFirst(): Boolean {
        return step > 1
    }

    private fun isFirstStep(): Boolean {
        return step == 1
    }

}
