/*
 * Holds a destination id and, on execute, asks the tab controller to select the tab with that id.
 */
package app.navigation.commands

import app.navigation7.TabNavigationController

class NavigateToIdCommand(
    private val receiver: TabNavigationController,
    private val destinationId: Int
) : Task {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun execute() {
        receiver.selectTab(destinationId)
    }

}
