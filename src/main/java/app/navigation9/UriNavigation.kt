package app.navigation9

import android.net.Uri
import android.os.Bundle
import deeplink4.DeeplinkHelper
import app.navigation.commands.EmptyTask
import app.navigation.commands.NavigateToIdCommand
import app.navigation.commands.NavigateToUriCommand
import app.navigation.commands.OpenDeepLinkCommand
import app.navigation.commands.OpenFragmentCommand
import app.navigation.commands.Task
import app.navigation6.EngineTypeResolver
import app.navigation6.FragmentResolver
import app.navigation6.TabbarTransition
import app.navigation7.TabNavigationController
import com.quanerex.android.navigation_manager.core.model.EngineType
import router.WebKitRouter

/**
 * Resolves the [Task] that navigates to the given [uri].
 */
class UriNavigation(
    /**
     * Receiver for navigation commands represented by the [Task]s that [resolve] method could return
     */
    private val navigationReceiver: TabNavigationController,

    /**
     * The Uri to redirect to.
     */
    private val uri: Uri,

    /**
     * In case a fragment is created, pass this extra param to it.
     * This flag indicates if a new task has to be created as well.
     */
    private val newTask: Boolean,

    /**
     * Extra params to be passed to the fragment if needed.
     */
    private val extras: Bundle?,

    /**
     * In case a fragment is created, pass this extra param to it.
     * Tag will let to query or reset the fragment if it is in the back stack.
     */
    private val tag: String?,

    /**
     * In case a fragment is created, pass this extra param to it.
     * When add a fragment on TransactionType.REPLACE,
     * a transition can be set for making it visually acceptable.
     */
    private val transition: TabbarTransition,

    /**
     * Utility that helps to resolve which fragment is needed to be instantiated
     * based on a given [EngineType].
     */
    private val webKitFragmentProvider: FragmentResolver
) : NavigationCommand {

    override fun resolve(): Task {
        // Resolved from the uri on every call, but only the web view branch uses it.
        val engineType = EngineTypeResolver().fromDeeplink(uri)

        // The checks run in order and the first match wins. For example, a navigation bar uri that
        // would also open externally still resolves to tab navigation.
        return when {
            // Uris the router cannot handle go to generic uri navigation, carrying only the
            // caller's extras.
            !WebKitRouter.canHandle(uri) -> buildWebNavigation()
            WebKitRouter.isNavigationBarElement(uri) -> buildTabNavigation()
            WebKitRouter.shouldOpenExternally(uri) -> buildWebKitNavigation()
            WebKitRouter.isWebViewUri(uri) -> buildEngineNavigation(engineType)
            else -> buildActivityNavigation()
        }
    }

    private fun buildActivityNavigation(): Task {
        val fragment = WebKitRouter.getFragmentClassForUri(uri)
        // A caller-supplied extras bundle is modified in place. Deeplink args are added to it and
        // overwrite any keys with the same name.
        val args = (extras ?: Bundle()).apply {
            putAll(DeeplinkHelper.createArgs(uri))
        }

        // If the router finds no fragment class for the uri, nothing is navigated and an EmptyTask
        // is returned.
        return fragment?.let {
            OpenFragmentCommand(
                navigationReceiver,
                it,
                args,
                newTask,
                tag,
                transition
            )
        } ?: EmptyTask()
    }

    private fun buildEngineNavigation(engineType: EngineType): Task {
        val fragment = webKitFragmentProvider.resolveFragmentClass(engineType)

        val args = (extras ?: Bundle()).apply {
            putAll(DeeplinkHelper.createArgs(uri))
        }

        return OpenFragmentCommand(
            navigationReceiver,
            fragment,
            args,
            newTask,
            tag,
            transition
        )
    }

    private fun buildTabNavigation(): Task {
        val elementId = WebKitRouter.getNavigationBarElementPosition(uri)

        // -1 marks a uri with no matching navigation bar position, which resolves to EmptyTask.
        return if (elementId != -1) {
            NavigateToIdCommand(navigationReceiver, elementId)
        } else {
            EmptyTask()
        }
    }

    private fun buildWebNavigation(): Task = NavigateToUriCommand(navigationReceiver, uri, extras)

    private fun buildWebKitNavigation(): Task = OpenDeepLinkCommand(navigationReceiver, uri, extras)
}
