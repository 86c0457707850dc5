/*
 * Checks whether the user is logged in by opening a login deep link and suspending until a
 * "login_finish" event reports the result. isAuthenticated builds the intent and gets a callback
 * from the subscriber that is tied to a one-shot channel. It registers that callback on
 * EventBridge, launches the screen, waits on the channel and always unsubscribes afterwards. Token
 * queries go straight to AuthenticationFacade.
 */
package com.quanerex.android.mivitra.component.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.events.EventBridge
import app.intent.PackageIntent
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel

class MeliWebkitAuthenticator(
    private val context: Context,
    private val loginSubscriber: WebkitComponentLoginSubscriber
) : AuthStatusProvider {

    /**
     * Builds the login deep-link intent and passes the registration deep link along as the
     * "registration_uri" extra.
     */
    private fun createLoginIntent(): Intent {
        val deeplinkRegistration = Uri.parse("meli://registration/")
        return PackageIntent(context, Uri.parse("meli://login/")).apply {
            putExtra("registration_uri", deeplinkRegistration)
        }
    }

    override suspend fun isAuthenticated(): Boolean {
        val intent = createLoginIntent()
        val channel = SingleChannel<Boolean>()
        val bundleEventSubscriber = loginSubscriber.createBundleEventSubscriber(channel)
        // Subscribing before startActivity means a result posted right after the screen opens
        // still reaches the channel.
        EventBridge.subscribe("login_finish", bundleEventSubscriber)
        val isLoggedIn = try {
            context.startActivity(intent)
            // Suspends until the login screen reports its result. A null result from the channel
            // counts as not logged in.
            channel.receive() ?: false
        } finally {
            // Unsubscribe once waiting ends, whether or not a result arrived.
            EventBridge.unsubscribe(
                "login_finish",
                bundleEventSubscriber
            )
        }
        return isLoggedIn
    }

    override fun isAuthRequired(): Boolean  = AuthenticationFacade.getAccessToken() != null

    override fun getAuthToken(): String?  = AuthenticationFacade.getAccessToken()

    companion object
}
