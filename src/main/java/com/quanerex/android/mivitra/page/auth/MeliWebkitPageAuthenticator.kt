/*
 * Checks login state for webkit pages by suspending the caller until the login screen reports a
 * result. It registers a login-finish subscription before starting the login activity. The
 * subscription turns the result event into a Boolean and resumes the coroutine with it. If the
 * activity cannot be started, the coroutine resumes with false instead. Auth is treated as
 * required whenever AuthenticationFacade holds an access token, and that token is what
 * getAuthToken returns.
 */
package com.quanerex.android.mivitra.page.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import delegates.ErrorMappers
import app.events.EventBridge
import app.intent.PackageIntent
import com.quanerex.android.authentication.AuthenticationFacade
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MeliWebkitPageAuthenticator(
    context: Context,
    private val webkitPageLoginSubscriber: WebkitPageLoginSubscriber
) : PageAuthChecker {

    private val context: Context? by ErrorMappers.of(context)

    override suspend fun isLoggedIn(): Boolean = suspendCoroutine<Boolean> { continuation ->
        lateinit var loginSubscription: (Bundle) -> Unit
        val loginBundleSubscriber = { loginStatus:Boolean ->
            EventBridge.subscribeLoginTopic(loginSubscription)
            continuation.resume(loginStatus)
        }
        loginSubscription = webkitPageLoginSubscriber.createBundleEventSubscriber(loginBundleSubscriber)
        // Registered before startActivity, so a finish event from the launched login flow already
        // has a handler.
        EventBridge.subscribeLoginFinish(loginSubscription)
        try {
            // A missing context is thrown as an exception so that it takes the same catch path as
            // a failed startActivity and resumes with false.
            val loadedContext = context ?: throw NullPointerException()
            loadedContext.startActivity(createLoginIntent(loadedContext))
        } catch (e: Exception) {
            EventBridge.subscribeLoginTopic(loginSubscription)
            continuation.resume(false)
        }
    }

    private fun createLoginIntent(context: Context): Intent {
        return PackageIntent(context, Uri.parse("meli://login/"))
            .apply  {
                putExtra("registration_uri", Uri.parse("meli://registration/"))
            }
    }

    /**
     * Depends only on a token being stored, not on whether it is valid.
     */
    override fun isAuthRequired() = AuthenticationFacade.getAccessToken() != null

    override fun getAuthToken() = AuthenticationFacade.getAccessToken()
}
