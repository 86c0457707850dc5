/*
 * Shows a KYC web page in a web view and routes its links. newIntent packs the URL, title and
 * modal flag as extras on a deep-link intent. onCreate first lets initFromIntent turn those extras
 * into query parameters on intent.data. It then runs the superclass setup, opens the URL in a
 * custom tab when no registered handler supports it, and installs a KycWebChromeClient.
 * Navigations whose URI a registered handler accepts and that contain the KYC deep-link string are
 * launched as new deep-link intents instead of loading in the page. File picks come back through
 * onActivityResult with CREATE_FILE and are passed to the callback stored by setFilePathCallback.
 */
package com.quanerex.android.remedy.core.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import actionbar.ActionItem
import app.analytics.RemedyTracker
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.behaviour.login.SessionLessComponent
import com.quanerex.android.commons.navigation.NavigationBehaviour
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import com.quanerex.android.mivitra.landing.WebkitLandingActivity
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import com.quanerex.android.remedy.core.utils.DrasavelBehaviourConfiguration
import com.quanerex.android.remedy.models.KycWebChromeClient
import app.customtabs.CustomTabLauncher
import customtabs.TrackingInfo
import deeplink.DeepLinkIntent
import resources.R
import app.remedy.utils.UriFileUtils
import app.network8.LinkHandlerRegistry
import app.network8.WebLink
import kotlin.text.contains

internal class KycWebViewActivity : WebkitLandingActivity() {
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var isModal = false

    /**
     * Always null, so the Drasavel and Analytics configurations both receive a null path.
     */
    private val trackingPath: String?
        get() = null

    // region Deep Link Cohesion

    /**
     * Construye una URI de WebViewDeepLink con el parámetro url y el título.
     */
    private fun buildWebViewUri(url: String): Uri {
        // The builder has no scheme or host, so the result is only a query string; for url "a" and
        // title "T" it is ?url=a&title=T&use_web_title=false, with
        // back_action=close&back_style=cross appended when modal.
        val uriBuilder = Uri.Builder()
            .appendQueryParameter("url", url)

        val title = intent.getStringExtra(KycWebViewActivity.EXTRA_PARAM_BAR_TITLE)
        if (title != null) {
            uriBuilder.appendQueryParameter("title", title)
            uriBuilder.appendQueryParameter("use_web_title", "false")
        }

        if (isModal) {
            uriBuilder.appendQueryParameter("back_action", "close")
            uriBuilder.appendQueryParameter("back_style", "cross")
        }

        return uriBuilder.build()
    }

    // endregion

    // region Init From Intent

    /**
     * Recupera el URL del intent, construye una URI de
     * WebViewDeepLink con el URL, le aplica el título y animación
     * si viene en el intent y la asigna al campo de data del intent
     * para continuar con el flujo normal.
     */
    private fun initFromIntent() {
        // Computed before the URI is built because buildWebViewUri reads isModal; the flag is set
        // by either the original data URI's is_modal parameter or the boolean extra.
        isModal = intent.data?.getBooleanQueryParameter("is_modal", false) == true ||
            intent.getBooleanExtra(KycWebViewActivity.EXTRA_PARAM_IS_MODAL, false)

        title = ""

        // The data is replaced only when the URL extra is present; otherwise the incoming data URI
        // is kept as is.
        intent.getStringExtra(KycWebViewActivity.EXTRA_PARAM_URL)
            ?.let { intent.data = buildWebViewUri(it) }

        if (isModal) {
            overridePendingTransition(
                R.anim.modal_enter,
                R.anim.modal_hold
            )
        }
    }

    // endregion

    // region Deep Link Cohesion

    private fun isKycDeeplink(uri: Uri?) = uri
        ?.takeIf { LinkHandlerRegistry.handleUri(it, applicationContext) }
        ?.takeIf { it.toString().contains(getString(R.string.kyc_deeplink)) } != null

    private fun openDeepLink(uri: Uri) {
        val intent = DeepLinkIntent(this, uri).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the
            // task and clears the activities above it, instead of stacking a new one.
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        startActivity(intent)
    }

    override fun onRequestIntercept(webview: WebViewComponent, linkRequest: WebLink): Boolean {
        val uri = linkRequest.uri

        // isKycDeeplink is false for a null URI; it asks LinkHandlerRegistry.handleUri first and
        // checks for the KYC deep-link string only when that returns true. Returning true keeps
        // the web view from handling the link.
        return if (isKycDeeplink(uri)) {
            openDeepLink(uri)
            true
        } else {
            super.onRequestIntercept(webview, linkRequest)
        }
    }

    override fun onUrlOverride(webview: WebViewComponent, url: String): Boolean {
        // Same rule as onRequestIntercept, applied to a URL string parsed into a Uri.
        val uri = Uri.parse(url)

        return if (isKycDeeplink(uri)) {
            openDeepLink(uri)
            true
        } else {
            super.onUrlOverride(webview, url)
        }
    }

    // endregion

    // region Monkey Patches

    fun createFileChooserIntent(fileChooserParams: WebChromeClient.FileChooserParams?): Intent =
        if (fileChooserParams != null) {
            // Without chooser parameters, a bare ACTION_OPEN_DOCUMENT intent is returned with no
            // MIME type or category set.
            fileChooserParams.createIntent()
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT)
        }

    fun handleIncomingUrl() {
        try {
            // Reads the url parameter that initFromIntent placed in intent.data; the result is
            // kept only when it parsed and LinkHandlerRegistry does not support it.
            val uri = UriFileUtils
                .parseUriOrNull(intent.data?.getQueryParameter("url"))
                .takeIf { shouldOpenExternally(it) }

            uri?.let { CustomTabLauncher.openUri(this, it) }
        } catch (exception: ActivityNotFoundException) {
            // A missing activity to open the URI is caught and logged, not rethrown.
            logActivityNotFound()
        }
    }

    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)

        // Each lookup may return null, and then that setting is skipped; both tracking
        // configurations get the null trackingPath.
        behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)
            ?.setConfiguration(DrasavelBehaviourConfiguration(trackingPath, TrackMode.NORMAL))
        behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)
            ?.setTrackingInfo(TrackingInfo(trackingPath, emptyMap()))
        behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)
            ?.setShieldEnabled(false)

        // Clears the session on the session-less component when one is present.
        getComponent(SessionLessComponent::class.java)?.clearSession()

        behaviourCollection.add(
            ActionBarBehaviour.Builder().withActionItem(ActionItem.of("BACK"))
                .build()
        )

        behaviourCollection.add(NavigationBehaviour.createDefault())
    }

    override fun close() {
        super.close()

        // The exit transition is overridden only after the superclass close, and only for modal
        // screens.
        if (isModal) {
            overridePendingTransition(
                R.anim.modal_hold,
                R.anim.modal_exit
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes are left to the superclass.
        if (requestCode == CREATE_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // Collects both the single data URI and every clipData item; a cancelled or failed
                // pick delivers an empty array instead of leaving the callback unanswered.
                val uris = mutableListOf<Uri>()
                data?.data?.let { uris.add(it) }
                data?.clipData?.let { clipData ->
                    for (index in 0 until clipData.itemCount) {
                        uris.add(clipData.getItemAt(index).uri)
                    }
                }
                this.filePathCallback?.onReceiveValue(uris.toTypedArray())
            } else {
                this.filePathCallback?.onReceiveValue(arrayOf())
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Runs before super.onCreate so the superclass starts with the rewritten intent data and
        // the modal transition; webView is used only after super.onCreate.
        initFromIntent()

        super.onCreate(bundle)

        handleIncomingUrl()

        webView.setWebChromeClient(KycWebChromeClient(this))
    }

    /**
     * A null URI means there is nothing to open, and supported URIs stay with the app's own
     * handling.
     */
    private fun shouldOpenExternally(uri: Uri?) =
        uri != null && !LinkHandlerRegistry.isSupportedUri(uri)

    fun logActivityNotFound() {
        RemedyTracker.getInstance().trackErrorMessage(
            this,
            "${ActivityNotFoundException::class.java.simpleName} ${intent.data}"
        )
    }

    fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
    }

    companion object {
        private const val EXTRA_PARAM_URL = "extra_param_url"
        private const val EXTRA_PARAM_BAR_TITLE = "extra_param_bar_title"
        private const val EXTRA_PARAM_IS_MODAL = "extra_param_is_modal"
        internal const val CREATE_FILE = 1712

        fun newIntent(
            context: Context,
            url: String,
            title: String? = null,
            isModal: Boolean = false
        ): Intent {

            var titulo = title

            val intent = DeepLinkIntent(context, Uri.parse(context.getString(R.string.kyc_webview_deeplink)))
            val bar_title = Uri.parse(url).getQueryParameter("bar_title")
            // A non-empty bar_title query parameter in the URL overrides the title argument; for
            // url page?bar_title=Intro and title X, the extra is Intro.
            if(!bar_title.isNullOrEmpty()) {
                titulo = Uri.parse(url).getQueryParameter("bar_title")
            }

            intent.putExtra(EXTRA_PARAM_URL, url)
            intent.putExtra(EXTRA_PARAM_BAR_TITLE, titulo)
            intent.putExtra(EXTRA_PARAM_IS_MODAL, isModal)

            // NO_HISTORY keeps the activity out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

            return intent
        }
    }
}
