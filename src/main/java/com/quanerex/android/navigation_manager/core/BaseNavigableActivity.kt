/*
 * Hosts tab-based navigation in one activity: it builds a NavigationController from the routes,
 * tabs and allow lists a subclass supplies, then acts as that controller's FragmentNavigator by
 * running the fragment transactions it requests. Start intents, new intents and back presses the
 * controller does not handle are wrapped as router strategies and run through one shared
 * NavigationCommandRunner. onCreate must create the fragment resolver and the controller before
 * setupNavigation and the start intent run, because everything after depends on
 * navigationController. The transition stored by transitionWithCallback is reused by later show,
 * replace and swap transactions. Outgoing URIs become either explicit in-app deep link intents or
 * plain ACTION_VIEW intents, and are started for a result when the controller's result receiver
 * holds a code.
 */
package com.quanerex.android.navigation_manager.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import app.navigation2.DeeplinkRouter
import app.navigation2.IntentDeeplinkRouter
import app.navigation2.IntentRouter
import app.navigation2.StepRouter
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.navigation_manager.core.navigation.TransitionTypes
import navigation4.NavigationCommandRunner
import app.components.NavigationClient
import navigation.config.NavigationControllerConfiguration
import app.init.ContextInitializer
import app.webkit.navigation2.NavigationHandlerImpl
import deeplink.DeepLinkIntent
import navigation.NavigationController
import app.navigation6.FragmentNavigator
import app.navigation6.FragmentResolver
import app.navigation6.TabbarTransition
import app.navigation6.TransitionAnimator
import app.navigation4.ResultListener
import router.Route
import router.RouterMapperConfiguration
import router.TabBarElement
import router.WebKitRouter
import strategy.Strategy
import strategy.StrategyRegistry
import app.tabbar.Analytics
import app.navigation7.TabNavigationController
import app.webkit.factory.ZendaRaActions
import app.webkit.factory.ZendaRaActionsProvider

/**
 * Subclasses supply routes, tabs, allow lists, layout and container ids and three hooks; the
 * activity stays registered in StrategyRegistry from onCreate until onDestroy.
 */
abstract class BaseNavigableActivity : AbstractActivity(), Strategy, NavigationClient, FragmentNavigator,
    ZendaRaActionsProvider {

    abstract val routes: HashMap<String, Route>
    abstract val tabs: List<TabBarElement>
    /**
     * createConfig passes this as fromAllowList, while includedPaths becomes urlAllowList.
     */
    abstract val excludedPaths: List<String>
    abstract val includedPaths: List<String>
    abstract val layoutId: Int
    /**
     * View id inside layoutId where transitionWithCallback adds each pushed fragment.
     */
    abstract val containerId: Int
    abstract fun createFlowFor(tabNavigationController: TabNavigationController): ContextInitializer
    abstract fun setupNavigation()
    abstract fun createWebKitFragmentProvider(): FragmentResolver

    /**
     * Assigned in onCreate by setupNavigationController; reading it earlier, for example through
     * getNavigationController, throws UninitializedPropertyAccessException.
     */
    private lateinit var navigationController: NavigationController
    private lateinit var webKitFragmentProvider: FragmentResolver
    /**
     * One queue for the whole activity, also exposed by getCommandRunner, so commands from back
     * presses, new intents and the start intent all run through the same runner.
     */
    private val actionQueue: NavigationCommandRunner = NavigationCommandRunner()
    private val fragmentTransactionHelper = TransitionAnimator()
    /**
     * Starts as PUSH; each transitionWithCallback overwrites it, and addFragment, replaceFragment
     * and swapFragments read it.
     */
    private var transitionType: String = TransitionTypes.PUSH.value

    /**
     * Each call returns a new NavigationHandlerImpl bound to this activity.
     */
    override fun getZendaRaActions(): ZendaRaActions {
        return NavigationHandlerImpl(this)
    }

    override fun getCommandRunner(): NavigationCommandRunner {
        return actionQueue
    }

    /**
     * Shows a fragment using the current transition
     */
    override fun addFragment(fragmentToShow: AbstractFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.beginTransaction()
        fragmentTransactionHelper.applyTransition(transaction, transitionType, true)
            .show(fragmentToShow)
            .commit()
    }

    /**
     * Removes all the given fragments in a single transaction
     */
    override fun setFragmentStack(removedList: List<AbstractFragment>) {
        // All removals go into one transaction and are committed together; an empty list commits
        // an empty transaction.
        val transaction = supportFragmentManager.beginTransaction()
        removedList.forEach { transaction.remove(it) }
        transaction.commit()
    }

    /**
     * Shows a fragment and removes the popped one
     */
    override fun replaceFragment(fragmentToShow: AbstractFragment, fragmentToPop: AbstractFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Only this method passes false to applyTransition; the show and the removal share one
        // commit.
        fragmentTransactionHelper.applyTransition(transaction, transitionType, false)
            .show(fragmentToShow)
            .remove(fragmentToPop)
            .commit()
    }

    /**
     * Swaps between two fragments
     */
    override fun swapFragments(fragmentToSwap: AbstractFragment, currentFragment: AbstractFragment) {
        // The current fragment is hidden rather than removed, so it keeps its state and a later
        // swap can show it again.
        val transaction = supportFragmentManager.beginTransaction()
        fragmentTransactionHelper.applyTransition(transaction, transitionType, true)
            .show(fragmentToSwap)
            .hide(currentFragment)
            .commit()
    }

    /**
     * Adds a fragment to the container, hides the previous one and stores the transition type. The tab
     * stacks, not the fragment manager's back stack, remember it: clearBackStack, called before each
     * push, would otherwise undo the previous push and remove the screen that back returns to
     */
    override fun transitionWithCallback(
        fragment: AbstractFragment?,
        fragmentToShow: AbstractFragment,
        newFragmentTag: String,
        transition: TabbarTransition
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        // The push animates with the transition passed in, which is also stored below for later
        // transactions.
        fragmentTransactionHelper.applyTransition(transaction, transition.value, true)
            .add(containerId, fragmentToShow, newFragmentTag)
        // A null fragment, such as when nothing is on screen yet, means only the add runs.
        if (fragment != null) {
            transaction.hide(fragment)
        }
        transitionType = transition.value.toString()
        transaction.commit()
    }

    /**
     * Removes a fragment
     */
    override fun removeFragment(fragmentToRemove: AbstractFragment) {
        supportFragmentManager.beginTransaction()
            .remove(fragmentToRemove)
            .commit()
    }

    /**
     * Unlike removeFragment, the fragment stays attached and keeps its state.
     */
    override fun hideFragment(fragmentToHide: AbstractFragment) {
        supportFragmentManager.beginTransaction()
            .hide(fragmentToHide)
            .commit()
    }

    /**
     * Yields null both when no fragment has the tag and when the fragment found is not an
     * AbstractFragment.
     */
    override fun findFragmentByTag(tag: String?): AbstractFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        (fragment as? AbstractFragment)?.let { return it }
        return null
    }

    override fun clearBackStack() {
        // Pushes are not added to the fragment manager's back stack, so this finds nothing of theirs
        // to undo.
        supportFragmentManager.popBackStack()
    }

    /**
     * The whole effect is finishing the activity; no fragment transaction runs.
     */
    override fun popBackStack() {
        finish()
    }

    override fun getNavigationController(): NavigationController {
        return navigationController
    }

    /**
     * Extras are merged only when present, and the launch never asks for a result, unlike openUri.
     */
    override fun openDeepLink(uri: Uri, extras: Bundle?) {
        val intent = buildIntent(uri)
        extras?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
    }

    override fun openUri(uri: Uri, extras: Bundle?) {
        val intent = buildIntent(uri)
        extras?.let {
            intent.putExtras(it)
        }
        // A null code starts the activity normally; any other code sends the result back through
        // onActivityResult.
        val requestCode = navigationController.getResultReceiver().code
        if (requestCode == null) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Created before setupNavigationController because the controller configuration takes it.
        webKitFragmentProvider = createWebKitFragmentProvider()
        StrategyRegistry.register(this)
        setupNavigationController()
        // Runs after the controller exists, so subclasses can use getNavigationController here.
        setupNavigation()
        // Runs last so the start intent is routed with navigation fully configured.
        processStartIntent(savedInstanceState)
    }

    /**
     * super is never called, so the default finish on back does not happen here; the controller
     * gets the press first, and only when it returns false is a StepRouter command queued.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (!navigationController.handleBackPress()) {
            val strategy = StepRouter()
            actionQueue.runCommand(strategy.createPresenter(navigationController))
        }
    }

    /**
     * The stack and analytics are reset before unregistering the strategy and before
     * super.onDestroy.
     */
    override fun onDestroy() {
        clearNavigation()
        StrategyRegistry.unregister(this)
        super.onDestroy()
    }

    /**
     * On each resume, a pending navigation receiver, if the controller has one, gets a flow from
     * createFlowFor that is initialized with this activity.
     */
    override fun onResume() {
        super.onResume()
        applyPendingNavigation()
    }

    /**
     * Controller state is written before super so both end up in outState; onRestoreInstanceState
     * reads it back after super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        navigationController.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        navigationController.restoreState(savedInstanceState)
    }

    /**
     * Intents delivered to a running instance are routed by IntentRouter on the same queue; a null
     * intent is passed through as is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val strategy = IntentRouter(intent)
        actionQueue.runCommand(strategy.createPresenter(navigationController))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentFragment = supportFragmentManager.fragments
        // Every fragment that implements ResultListener gets the result, not only the visible one;
        // resultCode is not passed on.
        currentFragment.forEach { fragment ->
            val onResultListener = fragment as? ResultListener
            if (onResultListener != null) {
                // Null data or missing extras become an empty Bundle, so listeners never receive
                // null.
                val extras = data?.extras ?: Bundle()
                onResultListener.onResult(requestCode, extras)
            }
        }
    }

    private fun createConfig(): RouterMapperConfiguration {
        return RouterMapperConfiguration(
            deepLinksMap = routes,
            tabbarElements = tabs,
            urlAllowList = includedPaths,
            fromAllowList = excludedPaths
        )
    }

    private fun setupNavigationController() {
        val config = createConfig()
        val navConfig = NavigationControllerConfiguration(
            routerMapperConfiguration = config,
            fragmentResolver = webKitFragmentProvider,
            fragmentNavigator = this
        )
        navigationController = NavigationController(navConfig)
    }

    /**
     * True only when the launch URI's host equals TAB_BAR_RECREATE.
     */
    private fun isTabbarRecreate(): Boolean {
        return intent.data?.host == TAB_BAR_RECREATE
    }

    /**
     * Example: a start URI with host tabbar_recreate and query callback=X has intent.data replaced
     * by Uri.parse(X); a blank or missing callback leaves intent.data unchanged.
     */
    private fun unwrapCallbackUri() {
        if (isTabbarRecreate()) {
            val callbackString = intent.data?.getQueryParameter(CALLBACK_PARAMETER)?.takeIf { it.isNotBlank() }
            intent.data = callbackString?.let { Uri.parse(it) } ?: intent.data
        }
    }

    /**
     * When the link differs from WebKitRouter's default, a PUSH to the default URI, not to the
     * link itself, is queued; a null or default-equivalent link queues nothing.
     */
    private fun navigateToDeepLink(deeplink: Uri?) {
        deeplink?.let {
            if (!WebKitRouter.isEquivalentToDefault(it)) {
                val strategy = DeeplinkRouter(
                    WebKitRouter.getDefaultUri(),
                    transition = TabbarTransition(TransitionTypes.PUSH.value)
                )
                actionQueue.runCommand(strategy.createPresenter(navigationController))
            }
        }
    }

    /**
     * Only a fresh start routes the intent; after recreation the controller state comes from
     * onRestoreInstanceState. Unwrapping runs first so both the default check and
     * IntentDeeplinkRouter see the callback URI.
     */
    private fun processStartIntent(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            unwrapCallbackUri()
            navigateToDeepLink(intent.data)
            val strategy = IntentDeeplinkRouter(intent = intent)
            actionQueue.runCommand(strategy.createPresenter(navigationController))
        }
    }

    private fun applyPendingNavigation() {
        navigationController.getNavigationReceiver()?.let { receivedNavigation ->
            createFlowFor(receivedNavigation).initialize(this)
        }
    }

    /**
     * Called from onDestroy before the strategy is unregistered.
     */
    private fun clearNavigation() {
        navigationController.clearStack()
        Analytics.reset()
        supportFragmentManager.fragments.clear()
    }

    /**
     * Internal only when the scheme is one of two fixed values and some activity resolves it; any
     * other URI, including those schemes with no handler, opens as ACTION_VIEW.
     */
    private fun isInternalDeepLink(uri: Uri, context: Context): Boolean {
        return ("meli" == uri.scheme ||
                "mercadopago" == uri.scheme) && canHandleIntent(uri, context)
    }

    private fun canHandleIntent(uri: Uri, context: Context): Boolean {
        val deepLinkIntent = DeepLinkIntent(context, uri)
        // MATCH_DEFAULT_ONLY limits results to activities declaring CATEGORY_DEFAULT, which
        // startActivity can launch for an implicit intent.
        val flags = PackageManager.MATCH_DEFAULT_ONLY
        val activities = context.packageManager.queryIntentActivities(deepLinkIntent, flags)
        return activities.isNotEmpty()
    }

    /**
     * Decides whether openDeepLink and openUri launch an explicit in-app deep link or a generic
     * view intent.
     */
    private fun buildIntent(uri: Uri): Intent {
        return if (isInternalDeepLink(uri, this)) {
            DeepLinkIntent(this, uri)
        } else {
            Intent(Intent.ACTION_VIEW, uri)
        }
    }

    companion object {
        private const val TAB_BAR_RECREATE = "tabbar_recreate"
        private const val CALLBACK_PARAMETER = "callback"
    }
}
