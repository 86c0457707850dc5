/*
 * Decides what happens when login fails for a webkit page. If the new login handler flag is off,
 * it shows a generic error with retry. If the flag is on and the activity is the task root with an
 * empty fragment back stack and a current tab above 0, it builds a retry action carrying that tab
 * index. Otherwise it builds a navigation action.
 */
package com.quanerex.android.mivitra.page.auth

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.callbacks.LoginListener
import delegates.ErrorMappers
import app.uri.FeatureFlags
import app.webkit.factory.ZendaRaActionsProvider
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.navigation_manager.core.client.NavigationClientBridge
import webkit.page.errors.PageErrorAction

internal class LoginActionDispatcher(
    context: Context,
    activity: FragmentActivity,
    private val retryLoadPage: () -> Unit,
    private val webkitPageUI: PageUiRenderer,
    private val navigationNativeApi: NavigationController
): LoginListener {


    private val context : Context? by ErrorMappers.of(context)

    private val activity : FragmentActivity? by ErrorMappers.of(activity)

    /**
     * Written only as a side effect of hasStackedEntries and read afterwards when the RetryAction
     * is built.
     */
    private var stackEntryCount : Int? = null


    private fun hasStackedEntries() : Boolean {
        // Runs only after isRootWithEmptyBackStack returned true, because the && in onLoginFailed
        // short-circuits, so activity was non-null at that check.
        val currentNavigationClient = activity as NavigationClientBridge
        val tabNavigationController = currentNavigationClient.getNavigationController().getNavigationReceiver()
        tabNavigationController?.let {
            stackEntryCount = tabNavigationController.getCurrentTab()
            // Example: current tab 0 gives false and leads to a NavigationAction; current tab 2
            // gives true, and 2 is passed on as stackEntryCount.
            return tabNavigationController.getCurrentTab() > 0
        }
        return false
    }

    override fun onLoginFailed() {
        val action = if(FeatureFlags().isWebkitNewLoginHandlerEnabled()) {
            if (isRootWithEmptyBackStack() && hasStackedEntries()) {
                // If context is null, action stays null and nothing is handled.
                context?.let {
                    PageErrorAction.RetryAction(it, webkitPageUI, retryLoadPage, stackEntryCount)
                }
            } else {
                PageErrorAction.NavigationAction(navigationNativeApi)
            }
        } else {
            PageErrorAction.GenericErrorAction(webkitPageUI, retryLoadPage)
        }
        action?.handle()

    }

    /**
     * False when the activity is null, is not the task root, or is not a
     * ZendaRaActionsProvider.
     */
    private fun isRootWithEmptyBackStack() : Boolean {
        if(activity?.isTaskRoot == true && activity is ZendaRaActionsProvider){
            return activity?.supportFragmentManager?.backStackEntryCount == 0
        }
        return false
    }
}
