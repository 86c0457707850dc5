/*
 * Shows a spinner, then resolves the link carried in the launching intent and opens the result.
 * When the feature check passes, the view model looks up a deeplink for it. A non-empty result is
 * launched through PackageIntent. An empty result, a failed lookup or a missing target activity
 * falls back to opening the original link in custom tabs, and each failure is tracked or logged.
 * Otherwise the link goes straight to a resolved browser. The activity registers customTabs as a
 * lifecycle observer only on the lookup path, so teardown checks for it and cancels any pending
 * lookup job.
 */
package com.quanerex.android.mivitra.deeplinks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.mivitra.deeplinks.model.TargetURLResponse
import com.quanerex.android.mivitra.deeplinks.viewmodel.DeeplinksCatcherViewModel
import com.quanerex.android.mivitra.di.WebKitInjector
import com.quanerex.android.mivitra.landing.R
import com.quanerex.android.mivitra.landing.helper.LandingCustomTabs
import com.quanerex.android.mivitra.utils.Outcome
import com.quanerex.android.ui.widgets.ErrorView
import com.quanerex.android.ui.widgets.MeliSpinner
import app.intent.PackageIntent
import tabs.CustomTabsServiceConnector
import customtabs.ChromeCustomTabsFactory
import deeplink.tracking.DeepLinkTracker
import deeplinks.factory.DeeplinksCatcherViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This activity is responsible to retrieve the target_url
 * associated with the desired_link provided and open the final URL.
 */
class DeeplinksCatcherActivity : AppCompatActivity() {

    private val viewModel: DeeplinksCatcherViewModel by viewModels {
        DeeplinksCatcherViewModelFactory()
    }
    private val injector = WebKitInjector.featureChecker
    private val drasavelTracker = Drasavel.getInstance()
    private lateinit var customTabs: LandingCustomTabs
    private lateinit var failureTracker: DeepLinkTracker
    private lateinit var spinner: MeliSpinner
    private lateinit var errorView: ErrorView
    /**
     * Kept so onDestroy can cancel it, because the scope it runs in is not tied to the activity
     * lifecycle.
     */
    private var targetUrlJob: Job? = null

    private fun bindViews() {
        spinner = requireViewById(R.id.deeplinks_landing_spinner)
        errorView = requireViewById(R.id.deeplinks_landing_error_view)
    }

    private fun handleTargetUrl(response: TargetURLResponse) {
        handleUrl(response.deeplink)
    }

    /**
     * There is no resolved link on this path, so the tracker gets null as the target link and the
     * error's message.
     */
    private fun handleTargetError(target: Throwable) {
        val desiredLink = intent.dataString
        val targetLink = "Error searching target_link for desired_link: ${target.message}"
        trackFailure(desiredLink, null, targetLink)

        // If the intent carries no data, nothing is opened here, and the coroutine still finishes
        // the activity afterwards.
        intent.data?.let {
            customTabs.open(it)
        }
    }

    private fun handleUrl(deepLink: String?) {
        // isEmpty is true for both null and "", so either case takes the fallback and reports the
        // same message.
        if (TextUtils.isEmpty(deepLink)) {
            val desiredLink = intent.dataString
            trackFailure(desiredLink, deepLink, "DeeplinksCatcherActivity couldn't parse Uri because it's empty or null")

            intent.data?.let {
                customTabs.open(it)
            }
        } else {
            val parsedUri = Uri.parse(deepLink)
            openDeeplink(parsedUri)
        }
    }

    private fun openDeeplink(parsedUri: Uri) {
        // Only ActivityNotFoundException is caught; any other exception thrown while starting the
        // activity propagates out of the coroutine.
        try {
            startActivity(PackageIntent(this, parsedUri))
        } catch (e: ActivityNotFoundException) {
            val exception = TrackableException(
                "DeeplinksCatcherActivity couldn't open deeplink for URL $parsedUri",
                e,
            )
            // The metadata pairs the incoming link with the resolved one, so the crash log shows
            // which lookup produced an unopenable URI.
            val metadata = mapOf(
                "desired_link" to intent.dataString,
                "target_link" to parsedUri.toString(),
            )
            CrashTracker.logExceptionWithMetadata(metadata, exception)

            intent.data?.let {
                customTabs.open(it)
            }
        }
    }

    private fun openInBrowser() {
        val browserIntent = Intent(Intent.ACTION_VIEW, intent.data)
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no browser component resolves, the activity is not finished and stays open showing
        // the error view.
        val resolvedComponent = LandingCustomTabs.resolveBrowserComponent(this)
        if (resolvedComponent != null) {
            browserIntent.component = resolvedComponent
            startActivity(browserIntent)
            finish()
        } else {
            showErrorView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.deeplinks_catcher)

        failureTracker = DeepLinkTracker(drasavelTracker)

        bindViews()
        showLoading()

        // An empty or missing data string shows the error view and leaves the activity open, with
        // no tracking.
        if (TextUtils.isEmpty(intent.dataString)) {
            showErrorView()
        } else {
            if (injector.isDeeplinkAliasLandingEnabled(this)) {
                // The non-null assertion holds because the isEmpty check above already ruled out
                // null.
                retrieveTargetUrl(intent.dataString!!)
            } else {
                openInBrowser()
            }
        }
    }

    override fun onDestroy() {
        // customTabs is assigned only in setupCustomTabs, so on the browser and empty-link paths
        // it was never set.
        if (::customTabs.isInitialized) {
            lifecycle.removeObserver(customTabs)
        }
        targetUrlJob?.cancel()

        super.onDestroy()
    }

    private fun trackFailure(desiredLink: String?, targetLink: String?, message: String) {
        failureTracker.trackLandingDeepLink(desiredLink, targetLink, message)
    }

    private fun retrieveTargetUrl(desiredLink: String) {
        // This must run before the lookup starts because every fallback in the handlers calls
        // customTabs.
        setupCustomTabs(desiredLink)

        // Launched on the main dispatcher so the handlers can touch views and start activities
        // after the suspending lookup returns.
        targetUrlJob = CoroutineScope(Dispatchers.Main).launch {
            val targetOutcome = viewModel.retrieveTargetURL(desiredLink)

            when (targetOutcome) {
                is Outcome.Success -> {
                    handleTargetUrl(targetOutcome.result)
                }
                is Outcome.Failure -> {
                    handleTargetError(targetOutcome.error)
                }
            }

            // This runs after both the success and the failure branch, so the activity closes once
            // the result has been handed off.
            finish()
        }
    }

    private fun setupCustomTabs(url: String) {
        customTabs = LandingCustomTabs(
            ChromeCustomTabsFactory(this),
            CustomTabsServiceConnector(),
            this,
            url,
        )
        lifecycle.addObserver(customTabs)
        // The listener's callback only swaps the spinner for the error view; it does not finish
        // the activity.
        customTabs.setListener { showErrorView() }
    }

    private fun showLoading() {
        showSpinner()
    }

    private fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    private fun showSpinner() {
        spinner.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        errorView.setTitle(R.string.title)
        errorView.setSubtitle(R.string.subtitle)

        errorView.setImage(
            R.drawable.firstResourceId,
            baseContext.getString(R.string.title),
        )

        errorView.visibility = View.VISIBLE
        // The error view replaces the spinner, so the two are never shown at once.
        hideSpinner()
    }

    companion object
}
