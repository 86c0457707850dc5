package app.navigation9

import app.navigation.commands.NavigateHomeCommand
import app.navigation.commands.NavigateToRootCommand
import app.navigation.commands.Task
import app.navigation7.TabNavigationController
import app.navstack.StackManager

/**
 * It provides a way for going back in the navigation stack.
 * This kind of back navigation is aware of the navigation stack for the current tab.
 */
class StackAwareBackNavigation(
    /**
     * The redirection manager.
     */
    private val stackManager: StackManager,

    /**
     * Receiver for navigation commands represented by the [Task]s that [resolve] method could return.
     */
    private val navigationReceiver: TabNavigationController
) : NavigationCommand {

    /**
     * Creates a new [Task] based on the redirection stack state.
     *
     * If the redirection stack has more than one registry,
     * then a [NavigateToRootCommand] will be executed for jumping
     * to the top of the stack.
     *
     * If the redirection stack has only one registry,
     * then a [NavigateHomeCommand] will be executed for going back
     * to the default tab and reset it.
     */
    override fun resolve(): Task {
        val tab = navigationReceiver.getCurrentTab()
        // A size above 1 means the current tab holds entries beyond its first one, so it goes back
        // to its root. A size of 1 or 0 sends the user home instead.
        return if (stackManager.groupSize(tab) > 1) {
            NavigateToRootCommand(navigationReceiver)
        } else {
            NavigateHomeCommand(navigationReceiver)
        }
    }
}
