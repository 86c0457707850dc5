package com.quanerex.android.authentication.logout.domain.usecase.status

import android.content.Context
import callback.LogoutCallback
import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.quanerex.android.authentication.logout.domain.model.LogoutStatus
import com.quanerex.android.authentication.logout.domain.usecase.LogoutInterceptedRemoteUseCase
import com.quanerex.android.authentication.logout.domain.usecase.featureflag.FeatureFlagUseCase
import app.lifecycle.LifecycleCallbacks
import app.logout.LogoutStrategySelector
import okhttp3.Request
import okhttp3.Response
import app.request.RequestChecker
import app.logout2.RecentRequestTracker
import tracking4.LogoutTracker

/**
 * Use case responsible for executing the appropriate logout action based on server response.
 * Handles the core logout logic and action selection based on status and context.
 *
 * @property managerContext The context used for authentication management
 * @property clientId The client identifier for the application
 */
internal class LogoutActionExecutionUseCase(
    private val managerContext: Context,
    private val clientId: String,
    private val logoutEventTracker: LogoutTracker,
) {

    /**
     * The same store instance goes to both the strategy selector and RequestChecker below, so both
     * see the same recorded requests.
     */
    private val recentRequestTracker = RecentRequestTracker()
    private val actionFactory = LogoutStrategySelector(
        managerContext,
        clientId,
        logoutEventTracker,
        recentRequestTracker,
    )
    private val interceptedRemoteUseCase = LogoutInterceptedRemoteUseCase(managerContext)
    /**
     * Each FeatureFlagUseCase keeps its own one-hour cache, so this flag and the scoped flag are
     * fetched and cached separately.
     */
    private val featureFlagUseCase = FeatureFlagUseCase(FeatureFlagRequestConfig.IS_LOGOUT_ASYNC_ENABLED)
    private val scopedFlowValidator = LogoutScopedFlowValidatorUseCase()

    /**
     * Executes the appropriate logout action based on server response.
     *
     * @param request HTTP request that triggered the logout
     * @param callback Callback for logout operation results
     * @param sessionCompletion Session completion callback
     * @param context Context for UI operations
     * @param token Current authentication token
     */
    suspend fun execute(
        request: Request,
        callback: LogoutCallback,
        sessionCompletion: LifecycleCallbacks,
        context: Context,
        token: String?,
        response: Response?,
    ) {
        val completion = {}
        var description = LogoutStatus.ACCEPTED.description

        // Branch order matters. The async flag is checked before the token, so a disabled flag
        // handles logout even without a token. The remote logout in else is reached only with a
        // non-null token.
        when {
            !featureFlagUseCase.isEnabled() -> {
                val fcompletion = { sessionCompletion.onStart() }
                logoutEventTracker.trackLogoutHandling(description)

                return actionFactory.selectStrategy(
                    description,
                    request,
                    callback,
                    fcompletion,
                    context,
                    response,
                ).invoke()
            }

            // With no token the description stays ACCEPTED and the completion is a no-op, so
            // sessionCompletion is never called.
            token == null -> {
                logoutEventTracker.trackLogoutHandling(description)

                return actionFactory.selectStrategy(
                    description,
                    request,
                    callback,
                    completion,
                    context,
                    response,
                ).invoke()
            }

            // SKIPPED and SCOPED fall through to the shared tracking and strategy selection below
            // with the no-op completion. No remote logout is requested for them.
            RequestChecker(recentRequestTracker, request).isCached() -> {
                description = LogoutStatus.SKIPPED.description
            }

            scopedFlowValidator.validate(response) -> {
                description = LogoutStatus.SCOPED.description
            }

            else -> {
                val fcompletion = { sessionCompletion.onReset() }

                // The server's description replaces ACCEPTED and decides which strategy is
                // selected.
                description = interceptedRemoteUseCase.requestRemoteLogout(token, request)

                logoutEventTracker.trackLogoutHandling(description)

                return actionFactory.selectStrategy(
                    description,
                    request,
                    callback,
                    fcompletion,
                    context,
                    response,
                ).invoke()
            }
        }

        logoutEventTracker.trackLogoutHandling(description)

        val action = actionFactory.selectStrategy(description, request, callback, completion, context, response)

        action.invoke()
    }
}
