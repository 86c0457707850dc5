/*
 * Builds and owns one tab navigation setup: it configures WebKitRouter, creates a
 * MultiStackNavigator, wraps it in a TabNavigationController and hands it to TabBarExperiment.
 * Callers get fresh NavigationActions or NavigationLauncher objects that all share one stack
 * manager, receiver and command executor. Back presses go to callbacks keyed by the entry on top
 * of the current tab's stack.
 */
package navigation

import android.os.Bundle
import app.navigation4.NavigationActions
import app.navigation4.NavigationLauncher
import app.navigation4.ResultHolder
import app.navigation6.FragmentNavigator
import app.navigation7.TabNavigationController
import app.navstack.MultiStackNavigator
import app.navstack.StackManager
import app.tabbar.TabBarExperiment
import navigation.config.NavigationControllerConfiguration
import router.RouterMapperConfiguration
import router.WebKitRouter
import webkit.navigation.NavigationCommandExecutor

class NavigationController(private val navigationControllerConfiguration: NavigationControllerConfiguration) {

    private lateinit var navigationReceiver: TabNavigationController
    private lateinit var stackManager: StackManager
    private lateinit var navigationCommandExecutor: NavigationCommandExecutor
    private lateinit var resultReceiver: ResultHolder
    /**
     * Keys are compared with what stackManager.peekTop returns for the current tab.
     */
    private val backCallbackListenerHashMap = HashMap<String, () -> Boolean>()

    /**
     * Order matters: stackManager must exist before initNavigationReceiver passes it on and before
     * registerStackManager publishes it, or reading the lateinit throws
     * UninitializedPropertyAccessException.
     */
    init {
        setupNavigationDelegates(navigationControllerConfiguration.routerMapperConfiguration)
        initStackManager()
        initNavigationReceiver(navigationControllerConfiguration.fragmentNavigator)
        initCommandExecutor()
        initResultReceiver()
        registerStackManager()
    }

    private fun setupNavigationDelegates(configuration: RouterMapperConfiguration) {
        WebKitRouter.initialize(
            configuration.deepLinksMap,
            configuration.tabbarElements,
            configuration.urlAllowList,
            configuration.fromAllowList,
            navigationControllerConfiguration.fragmentResolver
        )
    }

    /**
     * Returns the result of the callback whose key equals the current tab's top entry; with no
     * matching key, or no callback for it, the result is false.
     */
    fun handleBackPress(): Boolean {
        var valueFound = false
        backCallbackListenerHashMap.keys.forEach {
            if (it == stackManager.peekTop(navigationReceiver.getCurrentTab())) {
                backCallbackListenerHashMap[it]?.let {
                    valueFound = it.invoke()
                } ?: run { valueFound = false }
            }
        }
        return valueFound
    }

    fun getNavigationReceiver(): TabNavigationController? {
        // Checks the lateinit first, so a caller gets null rather than an exception.
        return if (::navigationReceiver.isInitialized) navigationReceiver else null
    }

    fun restoreState(savedInstanceState: Bundle) {
        navigationReceiver.restoreState(savedInstanceState)
        stackManager.restoreState(savedInstanceState)
    }

    fun saveState(outState: Bundle) {
        navigationReceiver.saveState(outState)
        stackManager.saveState(outState)
    }

    private fun initCommandExecutor() {
        navigationCommandExecutor = NavigationCommandExecutor()
    }

    private fun initNavigationReceiver(fragmentNavigator: FragmentNavigator) {
        navigationReceiver = TabNavigationController(fragmentNavigator, stackManager)
    }

    private fun initResultReceiver() {
        resultReceiver = ResultHolder(null, null)
    }

    private fun initStackManager() {
        stackManager = MultiStackNavigator()
    }

    private fun registerStackManager() {
        TabBarExperiment.setStackManager(stackManager)
    }

    /**
     * Each call builds a new NavigationActions, but all of them act on the same shared stacks.
     */
    fun getNavigator(): NavigationActions {
        return NavigationActions(stackManager, navigationReceiver, navigationCommandExecutor)
    }

    fun getNavigationContext(): NavigationLauncher {
        return NavigationLauncher(
            navigationReceiver,
            navigationCommandExecutor,
            navigationControllerConfiguration.fragmentResolver
        )
    }

    fun getResultReceiver(): ResultHolder {
        return resultReceiver
    }

    /**
     * The cleared stack manager is the one the receiver and TabBarExperiment also hold.
     */
    fun clearStack() {
        stackManager.clear()
    }
}
