/*
 * Background WorkManager job that fetches the redirect synchronously, records analytics for each
 * outcome, and updates the shared ZalroLioState and the stored flags. A successful HTTP response
 * is handed to applyRedirectResponse, which decides whether the blocker stays enabled; an
 * unsuccessful one only logs the message and fails. A thrown error is converted to an
 * ErrorResponse whose type both names the analytics event and decides the enabled flag.
 */
package com.quanerex.android.user_blocker.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse
import com.quanerex.android.user_blocker.utils.ZalroLioState
import core.UserBlockerInjector
import tracking.AnalyticsTracker

class ZalroLioRedirectWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {
    override fun doWork(): Result {
        val repo = UserBlockerInjector.getRepository(applicationContext)

        AnalyticsTracker.getInstance().track("REDIRECT/LOAD", "service_async")
        AnalyticsTracker.getInstance().track("REDIRECT/SKIP", "service_async")

        return try {
            val call = repo.fetchRedirectCall()
            val response = call.execute()
            if (response.isSuccessful) {
                val redirectReponse = response.body()
                AnalyticsTracker.getInstance().trackEvent(
                    "ASYNC_MODE_LOAD",
                    "service_success",
                    mutableMapOf("deeplink" to redirectReponse?.deeplink)
                )
                applyRedirectResponse(redirectReponse, repo)
                Result.success()
            } else {
                AnalyticsTracker.getInstance().trackEvent(
                    "ASYNC_MODE_LOAD",
                    "SERVICE_ERROR",
                    mutableMapOf("verbose" to response.message())
                )
                Result.failure()
            }
        } catch (e: Throwable) {
            val error = ErrorResponse.convert(e)
            AnalyticsTracker.getInstance().trackEvent(
                "ASYNC_MODE_LOAD",
                error.type,
                mutableMapOf("verbose" to error.message)
            )
            // For example, a type of SERVICE_ERROR disables the blocker, while any other error
            // type leaves it enabled.
            ZalroLioState.getOrCreate().isEnabled = error.type != "SERVICE_ERROR"
            Result.failure()
        }
    }

    private fun applyRedirectResponse(
        response: RedirectResponse?,
        repo: ZalroLioRepository
    ) {
        // With blockers, the dismissed flag is cleared and forceBlocker alone sets the enabled
        // state; otherwise, including a null body, the blocker is disabled and marked dismissed.
        if (response != null && response.hasBlockers) {
            repo.saveDismissed(false)
            ZalroLioState.getOrCreate().isEnabled = response.forceBlocker
        } else {
            ZalroLioState.getOrCreate().isEnabled = false
            // The deeplink is kept only when the body asks for it.
            if (response != null && response.saveState) {
                repo.saveDeeplink(response.deeplink, response.expirationDelay)
            }
            repo.saveDismissed(true)
        }
    }
}
