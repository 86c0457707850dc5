package com.quanerex.android.mivitra.inappbrowser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import app.browser.config.InAppBrowserConfig
import browserconfig.UrlValidator
import app.inappbrowser.error.InAppBrowserErrorMapper
import com.quanerex.android.errorhandler.v2.core.errorscreen.ErrorScreenRenderer
import com.quanerex.android.mivitra.inappbrowser.di.inAppBrowserModule
import com.quanerex.android.mivitra.inappbrowser.error.InvalidUrlInAppBrowserException
import com.quanerex.android.mivitra.inappbrowser.error.UnknownInAppBrowserException
import databinding.InAppBrowserActivityBinding
import app.common.di.DependencyContainer
import inappbrowser.InAppBrowserConfigBuilder
import webkit.browser.WebKitBrowserLauncher

/**
 * Opens a URL taken from the launching intent, either in an in-app custom tab or in an external
 * app, and finishes once the hand-off succeeds. onCreate inflates the layout, registers the
 * intent's Uri in the dependency container and only then launches, so the lazily resolved services
 * see that Uri. Any handled failure keeps the activity open and draws an error screen into its
 * error frame layout.
 */
class InAppBrowserActivity : AppCompatActivity() {

    private val diScope = DependencyContainer(inAppBrowserModule)

    /**
     * Resolved on first use, which happens inside launchBrowser after bindDependencies has
     * configured the container.
     */
    private val urlViewModel: InAppBrowserConfigBuilder by lazy {
        diScope.getService(InAppBrowserConfigBuilder::class.java)
    }

    private val launcher: WebKitBrowserLauncher by lazy {
        diScope.getService(WebKitBrowserLauncher::class.java)
    }

    private val customTabChecker = InAppBrowserConfig()
    private var binding: InAppBrowserActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InAppBrowserActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        bindDependencies()
        launchBrowser()
    }

    private fun bindDependencies() {
        diScope.configure {
            // intent.data is passed as it is and may be null when the intent carries no data.
            registerFactory(Uri::class.java, intent.data)
            init(this@InAppBrowserActivity)
        }
    }

    private fun launchBrowser() {
        if (customTabChecker.isInAppBrowserEnabled(this)) {
            launchCustomTab()
        } else {
            launchExternalBrowser()
        }
    }

    /**
     * The mapper turns the exception into a screen config and an error code; if the binding is
     * null, nothing is shown.
     */
    private fun showError(throwable: Exception) {
        val (errorScreenConfig, errorCodeContext) = InAppBrowserErrorMapper().map(
            context = this,
            exception = throwable
        )
        binding?.run {
            ErrorScreenRenderer.addErrorScreen(
                root = inAppBrowserFrameLayoutError,
                retryListener = errorScreenConfig.retryListener,
                errorCodeContext = errorCodeContext
            )
        }
    }

    private fun launchExternalBrowser() {
        val url = urlViewModel.build().url
        // Invalid URLs never reach startActivity; the error screen is shown and the activity stays
        // open.
        if (!UrlValidator.isValid(url)) {
            showError(InvalidUrlInAppBrowserException(url))
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
            finish()
        } catch (e: ActivityNotFoundException) {
            showError(e)
        }
    }

    private fun launchCustomTab() {
        try {
            launcher.open(this)
            finish()
        } catch (e: UnknownInAppBrowserException) {
            showError(e)
        } catch (e: InvalidUrlInAppBrowserException) {
            showError(e)
        }
    }
}
