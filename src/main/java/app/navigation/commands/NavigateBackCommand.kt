/*
 * Wraps the tab controller's back navigation in a task that performs it only when execute is
 * called.
 */
package app.navigation.commands

import app.navigation7.TabNavigationController

class NavigateBackCommand(
    private val receiver: TabNavigationController
) : Task {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun execute() {
        receiver.navigateBack()
    }

}
