/*
 * Logout step with no content of its own: it logs the user out, opens the exit deeplink with a
 * cleared stack and no transition, and then clears and disables the shared ZalroLioState.
 */
package com.quanerex.android.user_blocker.activities

import android.os.Bundle
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.user_blocker.utils.LinkNavigator
import com.quanerex.android.user_blocker.utils.ZalroLioState
import app.navigation3.NavigationRequest
import zalrolio.R

internal class LogOutActivity : BaseMvvmActivity() {

    override val contentLayoutId: Int
        get() = 0

    override val screenName: String?
        get() = null

    override fun onRetry() {
        // no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logout is requested before the exit deeplink opens.
        AuthenticationFacade.logout()
        LinkNavigator.open(
            NavigationRequest.Builder("deeplink", getString(R.string.user_blocker_exit_deeplink))
                .removeTransition(true)
                .clearStack(true)
                .build(),
            this
        )

        // The state reset comes last, after navigation has been requested, and this activity is
        // passed to the call.
        ZalroLioState.getOrCreate().clearAndDisableAsync(this)
    }
}
