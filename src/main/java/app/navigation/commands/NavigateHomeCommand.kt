/*
 * Wraps popping the tab controller to its root in a task run through execute.
 */
package app.navigation.commands

import app.navigation7.TabNavigationController

class NavigateHomeCommand(
    private val receiver: TabNavigationController
) : Task {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun execute() {
        receiver.popToRoot()
    }

}
