/*
 * Launches deeplink or fragment navigation: setters store extras, back-stack clearing, tag and
 * transition in fields, and each open call copies their current values into a new command,
 * resolves it and hands it to the executor. Nothing resets the fields after an open, so a value
 * set once carries into every later open until it is set again, and the setters must run before
 * the open they should affect.
 */
package app.navigation4

import android.net.Uri
import android.os.Bundle
import app.navigation6.FragmentResolver
import app.navigation6.TabbarTransition
import app.navigation7.TabNavigationController
import app.navigation9.FragmentNavigation
import app.navigation9.NavigationCommand
import app.navigation9.UriNavigation
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.navigation_manager.core.navigation.TransitionTypes
import webkit.navigation.NavigationCommandExecutor

class NavigationLauncher(
    private val navigationReceiver: TabNavigationController,
    private val navigationCommandExecutor: NavigationCommandExecutor,
    private val webKitChooser: FragmentResolver
) {

    private var extras: Bundle? = null
    private var clearBackStack: Boolean = false
    private var tag: String? = null
    /**
     * Until a setter changes them, opens carry no extras, no back-stack clearing, no tag and a
     * PUSH transition.
     */
    private var transition: TabbarTransition = TabbarTransition(TransitionTypes.PUSH.value)

    fun openDeeplink(deeplink: Uri) {
        // The arguments are positional, so their order must match the UriNavigation constructor,
        // and only deeplink navigation receives webKitChooser.
        val navigation: NavigationCommand = UriNavigation(
            navigationReceiver,
            deeplink,
            clearBackStack,
            extras,
            tag,
            transition,
            webKitChooser
        )
        navigationCommandExecutor.execute(navigation.resolve())
    }

    fun openFragment(fragment: Class<out AbstractFragment>) {
        val navigation: NavigationCommand = FragmentNavigation(
            navigationReceiver,
            fragment,
            clearBackStack,
            extras,
            tag,
            transition
        )
        navigationCommandExecutor.execute(navigation.resolve())
    }

    fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    fun setClearBackStack(clearBackStack: Boolean) {
        this.clearBackStack = clearBackStack
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    fun setTransition(transition: TabbarTransition) {
        this.transition = transition
    }
}
