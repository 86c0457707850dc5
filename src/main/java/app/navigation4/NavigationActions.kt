/*
 * Back-navigation entry points: each call builds a new command from the shared stack manager and
 * tab controller, resolves it, and passes the result to the executor.
 */
package app.navigation4

import app.navigation7.TabNavigationController
import app.navigation9.LimitedBackNavigation
import app.navigation9.NavigationCommand
import app.navigation9.StackAwareBackNavigation
import app.navstack.StackManager
import webkit.navigation.NavigationCommandExecutor

class NavigationActions(
    private val stackManager: StackManager,
    private val navigationReceiver: TabNavigationController,
    private val navigationCommandExecutor: NavigationCommandExecutor
) {
    fun clearStack() {
        val navigation: NavigationCommand = StackAwareBackNavigation(
            stackManager = stackManager,
            navigationReceiver = navigationReceiver
        )
        navigationCommandExecutor.execute(navigation.resolve())
    }

    /**
     * The limit goes unchanged to LimitedBackNavigation and is 1 when omitted, and nothing here
     * checks its range.
     */
    fun popStack(limit: Int = 1) {
        val navigation: NavigationCommand = LimitedBackNavigation(
            navigationReceiver = navigationReceiver,
            stackManager = stackManager,
            limit = limit
        )
        navigationCommandExecutor.execute(navigation.resolve())
    }
}
