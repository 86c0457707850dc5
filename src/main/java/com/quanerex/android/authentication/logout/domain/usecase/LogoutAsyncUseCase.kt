/*
 * Runs an intercepted logout without blocking the caller. logoutAsync starts a coroutine on the IO
 * dispatcher, records the request with the tracker, and then passes every argument to the
 * action-execution use case, which was built with the same tracker. sessionCompletion.onStop()
 * runs on the default dispatcher after that use case returns normally or throws an IOException.
 */
package com.quanerex.android.authentication.logout.domain.usecase

import android.content.Context
import callback.LogoutCallback
import com.quanerex.android.authentication.logout.domain.model.LogoutType
import com.quanerex.android.authentication.logout.domain.usecase.status.LogoutActionExecutionUseCase
import dispatchers2.DefaultDispatcherProvider
import dispatchers2.DispatcherProvider
import auth.http.stripQueryParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lifecycle.LifecycleCallbacks
import okhttp3.Request
import okhttp3.Response
import tracking4.LogoutTracker
import tracking4.reportException
import java.io.IOException

class LogoutAsyncUseCase(
    private val managerContext: Context,
    private val clientId: String
) {

    private val dispatchers: DispatcherProvider = DefaultDispatcherProvider()
    private val logger: LogoutTracker = LogoutTracker()
    private val actionExecutionUseCase: LogoutActionExecutionUseCase =
        LogoutActionExecutionUseCase(
            managerContext,
            clientId,
            logger
        )

    private fun trackInterceptedLogout(request: Request) {
        // The tracker receives the result of stripQueryParams on the request, not the request
        // itself.
        val path = request.stripQueryParams()
        logger.trackLogoutRequest(LogoutType.INTERCEPTED, path)
    }

    fun logoutAsync(
        request: Request,
        callback: LogoutCallback,
        sessionCompletion: LifecycleCallbacks,
        applicationContext: Context,
        accessToken: String?,
        response: Response?
    ) {
        // A fresh scope is created on each call and is not kept, so this returns at once and
        // nothing here can cancel the work.
        CoroutineScope(dispatchers.io).launch {
            // Tracking runs before execute, so the logout is recorded even when execute then
            // fails.
            trackInterceptedLogout(request)

            try {
                actionExecutionUseCase.execute(
                    request,
                    callback,
                    sessionCompletion,
                    applicationContext,
                    accessToken,
                    response
                )
                // onStop is reached only after execute has returned.
                withContext(dispatchers.default) {
                    sessionCompletion.onStop()
                }
            } catch (e: IOException) {
                withContext(dispatchers.default) {
                    // The error is reported before onStop, so it is logged before the session is
                    // closed.
                    reportException("Logout: an error occurred performing logout async.", e)
                    sessionCompletion.onStop()
                }
            }
        }
    }
}
