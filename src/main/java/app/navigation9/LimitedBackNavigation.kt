package app.navigation9

import app.navigation.commands.NavigateBackCommand
import app.navigation.commands.NavigateHomeCommand
import app.navigation.commands.NavigateToRootCommand
import app.navigation.commands.SelectTabCommand
import app.navigation.commands.Task
import app.navigation7.TabNavigationController
import app.navstack.StackManager

/**
 * It provides a way for going back in the navigation stack
 * up to the limit specified by [limit] param.
 * This behaviour is different from the one manager by [StackAwareBackNavigation],
 * this kind of back navigation will be used for executing partial backs.
 */
class LimitedBackNavigation(
    /**
     * Receiver for navigation commands represented by the [Task]s that [resolve] method could return.
     */
    private val navigationReceiver: TabNavigationController,

    /**
     * The redirection manager.
     */
    private val stackManager: StackManager,

    /**
     * The limit up to which the back navigation can go.
     * This limit represents the maximum possible back registries to go.
     *
     */
    private val limit: Int
) : NavigationCommand {

    /**
     * Creates a new [Task] based on the redirection stack state and limit.
     *
     * If the back to be navigated is less than the redirection stack current size,
     * then the execution will depend on the [limit] param.
     * Scenarios:
     * If [limit = 1], and it can be navigated 2 registries back,
     * then a [NavigateBackCommand] will be created for going backward.
     * If [limit > 1], and it can be navigated [limit + 1],
     * then a [SelectTabCommand] will be created for naviging to a previously selected tab.
     *
     * If the back to be navigated is greater than the redirection stack current size,
     * then:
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
        val tabGroup = stackManager.topGroup(navigationReceiver.getCurrentTab())
        // A missing back stack counts as 0 registries, so it always falls through to the root or
        // home branches.
        val poppedRegistries = tabGroup?.size() ?: 0

        // The back stack must hold strictly more registries than limit. For example, with limit 2,
        // 3 registries give SelectTabCommand(2), while exactly 2 registries fall through to the
        // root or home check.
        return if (poppedRegistries > limit) {
            // A limit of 1 is a single plain back step, not a tab selection.
            if (limit == 1) {
                NavigateBackCommand(navigationReceiver)
            } else {
                SelectTabCommand(navigationReceiver, limit)
            }
        } else if (stackManager.groupSize(navigationReceiver.getCurrentTab()) > 1) {
            NavigateToRootCommand(navigationReceiver)
        } else {
            NavigateHomeCommand(navigationReceiver)
        }
    }
}
