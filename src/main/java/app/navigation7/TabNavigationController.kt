package app.navigation7

import android.net.Uri
import android.os.Bundle
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.navigation_manager.core.navigation.TransitionTypes
import deeplink4.DeeplinkHelper
import app.navigation6.FragmentNavigator
import app.navigation6.TabbarTransition
import app.navstack.StackManager
import router.WebKitRouter
import app.tabbar.Analytics
import tabchange.TabChangeListener

/**
 *
 * This class is responsible for navigation as well as coordination of fragments between tabs.
 */
class TabNavigationController(private val navigationBridge: FragmentNavigator, private val stackManager: StackManager) {
    /* Holder of currently selected tab's
     position. */
    private var currentTab: Int = 0
    /* Custom back state of navigation which
     keep tracking on tab's order. */
    private var backStack: BackStack = BackStack()
    /* Listener of tab changes */
    private var tabChangeListener: TabChangeListener? = null
    /**
     * Holds the transition for the next pushFragment; every push replaces it.
     */
    private var currentTransition: TabbarTransition = TabbarTransition("push")

    /**
     *
     * Cleans and recreate the desired tab on the back stack of the [FragmentSwitcher].
     * This will rebuild the stack of fragment for the given tab.
     *
     * @param index  tab position [pager.index.Tabs]
     */
    private fun pushTab(index: Int) {
        // An empty tab is built from the router's first fragment and uri; a tab that holds
        // fragments has them swapped in.
        if (stackManager.isGroupEmpty(index)) {
            detachCurrentFragment()
            // pushFragment tags and stores the new fragment under currentTab, so currentTab must
            // be set before that call.
            currentTab = index
            val fragmentClass = WebKitRouter.getFragmentClassForPosition(index)
            val uri: Uri? = WebKitRouter.getFirstUriForPosition(currentTab)
            pushFragment(fragmentClass,
                uri?.let { DeeplinkHelper.createArgs(it) },
                false,
                null,
                TabbarTransition(TransitionTypes.PUSH.value)
            )
        } else {
            // replaceTabFragment reads currentTab as the old tab, so currentTab is only updated
            // after it returns.
            replaceTabFragment(index)
        }
        currentTab = index
    }

    /**
     *
     * Creates an instance of fragment which will be placed on back stack.
     *
     * @param fragmentClazz Class type of fragment which will be instantiated.
     * @param args Arguments given for the corresponding fragment to be instantiated
     *
     * @return Fragment instance.
     */
    private fun createFragment(fragmentClazz: Class<out AbstractFragment>, args: Bundle?): AbstractFragment {
        // Reflection needs a public no-argument constructor and throws when the class has none.
        val fragment: AbstractFragment = fragmentClazz.newInstance()
        fragment.setArguments(args)
        return fragment
    }

    /**
     *
     * Detaches the [AbstractFragment] from the current [Tabs]
     * on the back stack of the [FragmentSwitcher]
     */
    private fun detachCurrentFragment() {
        val fragment = findFragment(stackManager.peekTop(currentTab))
        fragment?.let { navigationBridge.removeFragment(it) }
    }

    /**
     *
     * Switches the back and front fragment on the [TabHolder]
     *
     */
    private fun swapFragments() {
        // Nothing changes unless fragments are found for both the current and the previous tag.
        val previousTab: String? = stackManager.popTag(currentTab)
        val fragment = findFragment(stackManager.peekTop(currentTab))
        val previousFragment = findFragment(previousTab)

        if (previousFragment != null && fragment != null) {
            navigationBridge.replaceFragment(fragment!!, previousFragment)
        }
    }

    /**
     * Switches the old/current and new tab fragment.
     *
     * @param fragmentPosition position of fragment which is bringing to front
     */
    private fun replaceTabFragment(fragmentPosition: Int) {
        // A missing tag or fragment on either side leaves the screen as it is.
        val newTab: String? = stackManager.peekTop(fragmentPosition)
        val oldTab: String? = stackManager.peekTop(currentTab)

        if (newTab != null && oldTab != null) {
            val newFragment: AbstractFragment? = findFragment(newTab)
            val oldFragment: AbstractFragment? = findFragment(oldTab)
            if (newFragment != null && oldFragment != null) {
                navigationBridge.swapFragments(newFragment, oldFragment)
            }
        }
    }

    /**
     *
     * Removes true fragment of a [Tabs] this allows to hide the tab on the
     * back stack of the [FragmentSwitcher]
     */
    private fun removeCurrentFragment() {
        val currentFragment = findFragment(stackManager.peekTop(currentTab))
        stackManager.popTag(currentTab)

        if (currentFragment != null) {
            navigationBridge.hideFragment(currentFragment)
        }
    }

    /**
     * Removes fragments out of the supplied range.
     *  @param fragmentTags   [String] with tag of fragment.
     * @param fragments        [List] with [AbstractFragment] to render.
     */
    private fun attachFragments(fragmentTags: List<String?>, fragments: MutableList<AbstractFragment>) {
        // Tags with no matching fragment are skipped, so the stack can be shorter than the tag
        // list.
        fragmentTags.forEach {
            val fragment = findFragment(it)
            if (fragment != null) {
                fragments.add(fragment)
            }
        }

        navigationBridge.setFragmentStack(fragments)

        // The current tab's tagged fragment is added only after the whole stack has been replaced.
        hideTabFragment(currentTab)
    }

    /**
     *
     *  This method will show all fragments of a tab.
     *
     */
    private fun reattachCurrentTab() {
        reattachTab(currentTab)
        hideTabFragment(currentTab)
    }

    /**
     *
     * Attach and renders the desired tab on the back stack
     * of the [FragmentSwitcher]
     *
     * @param tabPosition Position of the tab which will be shown
     */
    private fun hideTabFragment(tabPosition: Int) {
        val fragmentTag: String? = stackManager.peekTop(tabPosition)
        if (fragmentTag != null) {
            val fragment = findFragment(fragmentTag)
            if (fragment != null) {
                navigationBridge.addFragment(fragment)
            }
        }
    }

    /**
     *
     * Redirects to the last stack fragment of the current [Tabs]
     */
    fun navigateBack() {
        // A tab with one entry or none falls back to popToRoot, which can switch tabs or pop the
        // host back stack.
        return if (stackManager.groupSize(currentTab) > 1) {
            swapFragments()
        } else {
            popToRoot()
        }
    }

    /**
     * Attaches [Fragment]'s inside the range.
     *  @param tabPosition ID of the tab whose wants to attach it's range.
     */
    fun selectTabRange(tabPosition: Int) {
        attachFragments(stackManager.popTags(currentTab, tabPosition), ArrayList())
    }

    /**
     * Attaches all [Fragment]'s inside a tab.
     */
    fun clearTabs() {
        attachFragments(stackManager.popUntilRoot(currentTab), ArrayList())
    }

    /**
     *
     * Removes all fragment on the stack of back stack of a [Tabs] and redirects to the previous one
     * if there is no previous one, clears the stack and pops the navigation back stack
     */
    fun popToRoot() {
        reattachTab(currentTab)
        // With no recorded tab selections, all stacks are cleared and the host back stack is
        // popped. Otherwise the most recently recorded tab is selected.
        if (backStack.isEmpty()) {
            stackManager.clear()
            navigationBridge.popBackStack()
        } else {
            selectTab(backStack.pop())
        }
    }

    /**
     *
     * Attaches a fragment to the current tab of the [FragmentSwitcher]
     *
     * @param fragment Class of fragment to be rendered
     *
     * @param arguments Bundle of arguments to the fragment
     */
    fun pushFragment(fragment: Class<out AbstractFragment>,
                     arguments: Bundle?,
                     destroy: Boolean,
                     uri: String?,
                     transition: TabbarTransition) {
        val fragmentToDisappear: AbstractFragment?

        navigationBridge.clearBackStack() //clearing current list of fragments

        // With destroy set, the current fragment is handled before the new one is registered.
        if (destroy) {
            removeCurrentFragment()
        }
        currentTransition = transition

        val name = getFragmentName(fragment)
        // Read before stackManager.add registers the new name. It is null when the tab has no
        // fragment yet.
        fragmentToDisappear = findFragment(stackManager.peekTop(currentTab))
        stackManager.pushTag(name, currentTab, uri)
        val fragmentToAppear =
            createFragment(fragment, arguments)
        navigationBridge.transitionWithCallback(fragmentToDisappear,
            fragmentToAppear,
            name,
            currentTransition)
    }

    /**
     * Select the [TabbarView] tab
     *
     * @param   position tab position [pager.index.Tabs]
     */
    fun selectTab(position: Int) {
        // A different tab, or an empty one, goes through pushTab. Reselecting the current tab
        // otherwise only reattaches when it holds more than one entry.
        if (position != currentTab || stackManager.isGroupEmpty(position)) {
            pushTab(position)
        } else {
            if (stackManager.groupSize(position) > 1) {
                reattachCurrentTab()
            }
        }

        // Tracking, the backStack push and the listener run on every call, including reselecting
        // the same tab.
        Analytics.trackTab(position)
        // Every selection is recorded, so popToRoot walks back through tabs in reverse selection
        // order.
        backStack.push(position)
        if (null != tabChangeListener) {
            tabChangeListener!!.onTabChanged(position)
        }
    }

    /**
     *
     * redirect to a deep link
     */
    fun openDeepLink(uri: Uri, extras: Bundle?) {
        navigationBridge.openDeepLink(uri, extras)
    }

    /**
     * Restores the state of the [TabNavigationController] from a previous state saved by [saveState] method.
     *
     * @param savedInstanceState Instantiated from a previous saved state.
     */
    fun restoreState(savedInstanceState: Bundle) {
        try {
            // saveState stores a boxed Int with putSerializable, and getInt reads it back. A
            // missing key yields 0, the first tab.
            currentTab = savedInstanceState.getInt(TabNavigationController::class.java.name)
        } catch (e: ClassCastException) {
            CrashTracker.logException(TrackableException("Navigation strategy not restored with previous tab position"))
        }
    }

    /**
     * Saves the state of the [TabNavigationController] for future re instantiation.
     *
     * @param outState *Bundle* object where the current tab is stored for
     * the correct re instantiation.
     */
    fun saveState(outState: Bundle) {
        // The class name is the key, and restoreState reads the same key.
        outState.putSerializable(TabNavigationController::class.java.name, currentTab)
    }

    /**
     *
     *  This method will assign all fragments of a tab to the stack of fragments.
     *
     * @param tabPosition position where can be obtained the stack.
     */
    fun reattachTab(tabPosition: Int) {
        // Tags with no live fragment are dropped from the rebuilt stack.
        val tags = (0 until stackManager.groupSize(tabPosition)).map { stackManager.tagAt(tabPosition, it) }
        val fragments: MutableList<AbstractFragment> = ArrayList()

        for (tag in tags) {
            val fragment = findFragment(tag)
            if (fragment != null) {
                fragments.add(fragment)
            }
        }
        navigationBridge.setFragmentStack(fragments)
    }

    /**
     *
     * This will construct the fragment tag.
     *
     * @param clazz This is the current class rendered.
     *
     * @return A String containing the fragment tag.
     */
    private fun getFragmentName(clazz: Class<out AbstractFragment>): String {
        // For example, SearchFragment on tab 2 gives "SearchFragment.2." followed by stackKey(2).
        // The name depends on currentTab, so that must already hold the target tab.
        return clazz.simpleName + "." + currentTab + "." + stackManager.groupSize(
            currentTab)
    }

    /**
     *
     * Finds the corresponding fragment rendered on the [FragmentSwitcher]
     *
     * @param tag This is the tag of the fragment to be returned
     *
     * @return [AbstractFragment] with the corresponding tag.
     * or additionally *null* if there are not corresponding fragment to the tag given.
     */
    private fun findFragment(tag: String?): AbstractFragment? {
        return navigationBridge.findFragmentByTag(tag)
    }

    /**
     *
     * Returns the current [Tabs]
     *
     * @return Current rendered tab.
     *
     */
    fun getCurrentTab(): Int {
        return currentTab
    }

    /**
     *
     * redirect to a deep link
     */
    fun openUri(uri: Uri, extras: Bundle?) {
        navigationBridge.openUri(uri, extras)
    }
}
