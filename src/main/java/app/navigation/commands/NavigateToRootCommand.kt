/*
 * Wraps clearing the tab controller's tabs in a task run through execute.
 */
package app.navigation.commands

import app.navigation7.TabNavigationController

class NavigateToRootCommand(
    private val receiver: TabNavigationController
) : Task {

    override fun execute() {
        receiver.clearTabs()
    }

}
