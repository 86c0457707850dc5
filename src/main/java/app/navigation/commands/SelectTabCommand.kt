/*
 * Holds a tab index and passes it to the tab controller's selectTabRange when executed.
 */
package app.navigation.commands

import app.navigation7.TabNavigationController

class SelectTabCommand(
    private val receiver: TabNavigationController,
    private val tabIndex: Int
) : Task {

    override fun execute() {
        receiver.selectTabRange(tabIndex)
    }
}
