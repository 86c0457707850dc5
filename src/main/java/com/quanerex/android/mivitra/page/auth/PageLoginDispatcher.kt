/*
 * Chooses the action to take when a component reports a failed login, acting as a
 * ComponentLoginFailedInterceptor. If the new login handler flag is off, it shows a generic error
 * with retry. If the flag is on and the activity is the task root with an empty fragment back
 * stack and a current tab above 0, it builds a retry action carrying that tab index. Every other
 * case gets a navigation action.
 */
package com.quanerex.android.mivitra.page.auth

import android.content.Context
import androidx.fragment.app.FragmentActivity
import delegates.ErrorMappers
import app.uri.FeatureFlags
import app.webkit.factory.ZendaRaActionsProvider
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.navigation_manager.core.client.NavigationClientBridge
import webkit.interceptors.ComponentLoginFailedInterceptor
import webkit.page.errors.PageErrorAction

internal class PageLoginDispatcher(
    context:Context,
    activity: FragmentActivity,
    private val retryLoadPage: () -> Unit,
    private val webkitPageUI: PageUiRenderer,
    private val navigationNativeApi: NavigationController
): ComponentLoginFailedInterceptor{


    private val context : Context? by ErrorMappers.of(context)

    private val activity : FragmentActivity? by ErrorMappers.of(activity)

    /**
     * Set only inside hasStackedEntries and read when the RetryAction is built, so that check must
     * run first.
     */
    private var stackEntryCount : Int? = null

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

    private fun hasStackedEntries() : Boolean {
        // Reached only after isRootWithEmptyBackStack returned true, because && short-circuits, so
        // activity was non-null there.
        val currentNavigationClient = activity as NavigationClientBridge
        val tabNavigationController = currentNavigationClient.getNavigationController().getNavigationReceiver()
        tabNavigationController?.let {
            stackEntryCount = tabNavigationController.getCurrentTab()
            // Example: current tab 3 returns true and stores 3; tab 0 returns false, so intercept
            // falls back to NavigationAction.
            return tabNavigationController.getCurrentTab() > 0
        }
        return false
    }

    override fun intercept() {
        val action = if(FeatureFlags().isWebkitNewLoginHandlerEnabled()) {
            if (isRootWithEmptyBackStack() && hasStackedEntries()) {
                // A null context leaves action null, so intercept does nothing.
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

}
