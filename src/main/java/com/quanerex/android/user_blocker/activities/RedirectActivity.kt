/*
 * Shows a loading state and asks RedirectViewModel for a remote redirect, first dropping the
 * stored session when the launching URI asks for no cache. The view model's result LiveData has
 * two observers tied to this activity's lifecycle. The first drives the screen: a success updates
 * the blocker state and opens the returned deeplink, and a failure opens FinishActivity. The
 * second is a RedirectObserver that is given the time the screen was created.
 */
package com.quanerex.android.user_blocker.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.zalrolio.client.ZalroLioManager
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import com.quanerex.android.user_blocker.utils.LinkNavigator
import com.quanerex.android.user_blocker.utils.ZalroLioPreferences
import com.quanerex.android.user_blocker.utils.ZalroLioState
import com.quanerex.android.user_blocker.viewmodels.RedirectViewModel
import factories.RepositoryViewModelFactory
import intents.SafeIntent
import app.navigation3.NavigationRequest.Builder
import app.redirect.RedirectObserver
import repository.Resource
import repository.UserBlockerRepositoryProvider

class RedirectActivity : BaseMvvmActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = SafeIntent(context)
            intent.setClass(context, RedirectActivity::class.java)
            return intent
        }
    }

    /**
     * Assigned in onCreate before either observer is attached or loadRemoteRedirect is called.
     */
    private lateinit var redirectViewModel: RedirectViewModel

    override val screenName: String?
        get() = "REDIRECT"

    override val contentLayoutId: Int
        get() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken before any loading work, so RedirectObserver receives the moment the screen was
        // entered.
        val enterTime = System.currentTimeMillis()
        showLoading()
        // "no_cache" drops the stored session before asking for the redirect
        val data = intent.data
        // getBooleanQueryParameter treats a missing parameter as false, and "false" or "0" (any
        // case) as false, so "?no_cache=1" or "?no_cache=true" clears the session and
        // "?no_cache=false" does not.
        if (data != null && data.getBooleanQueryParameter("no_cache", false)) {
            ZalroLioPreferences.get(applicationContext).clearSession()
            // Turns the shared ZalroLioState off together with the cleared session.
            ZalroLioState.getOrCreate().isEnabled = false
        }
        val repository = UserBlockerRepositoryProvider.create(applicationContext)
        val factory = RepositoryViewModelFactory(repository)
        redirectViewModel = ViewModelProvider(this, factory).get(RedirectViewModel::class.java)
        // Loading, Success and Failure are checked one after another, so each emission takes
        // exactly one branch; any other Resource subtype is ignored here.
        redirectViewModel.getResult().observe(this, Observer { resource ->
            if (resource is Resource.Loading) {
                showLoading()
            } else if (resource is Resource.Success) {
                // The blocker state is updated before navigating, and openDeeplink then reads the
                // same flag to pick its intent flags.
                handleBlockersState(resource.value.hasBlockers)
                openDeeplink(resource.value.deeplink, resource.value.hasBlockers)
            } else if (resource is Resource.Failure) {
                openFinishScreen(resource.error)
            }
        })
        redirectViewModel.getResult().observe(
            this,
            RedirectObserver(enterTime)
        )
        redirectViewModel.loadRemoteRedirect()
    }

    override fun onRetry() {}

    private fun handleBlockersState(hasBlockers: Boolean) {
        if (!hasBlockers) {
            val zalroLioPreferences = ZalroLioPreferences.get(applicationContext)
            ZalroLioManager(zalroLioPreferences).setBlocked(true)
        }
    }

    private fun openFinishScreen(error: ErrorResponse) {
        // The second argument is true for every error type except "SERVICE_ERROR"; for example, a
        // type of "SERVICE_ERROR" passes false.
        val intent = FinishActivity.createIntent(
            applicationContext,
            "SERVICE_ERROR" != error.type
        )
        startActivity(intent)
        // Zero animation resources make the switch to the finish screen happen with no transition.
        overridePendingTransition(0, 0)
    }

    /**
     * The request is always tagged "deeplink" with its transition removed.
     */
    private fun openDeeplink(deeplink: String, hasBlockers: Boolean) {
        val builder = Builder("deeplink", deeplink)
            .removeTransition(true)
        if (!hasBlockers) {
            // With no blockers, the opened activity gets FLAG_ACTIVITY_NO_HISTORY, so it is not
            // kept in the back stack once the user leaves it.
            builder.intentFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }
        LinkNavigator.open(builder.build(), this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the shared ZalroLioState, and finishAffinity then closes every activity of this
        // task's affinity, not only this one.
        ZalroLioState.getOrCreate().reset()
        finishAffinity()
    }
}
