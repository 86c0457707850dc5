/*
 * Turns an incoming link into a reauth transaction and sends the resulting token to a callback
 * named in that link. onCreate reads transaction_id, operation_id and callback from the intent
 * data and stops with an error report if any is missing or the callback fails isOwnCallback.
 * Otherwise it builds the OperationInformation the view model factory needs, seeds and tracks the
 * transaction, and starts login. The outcome arrives through this activity's ReauthCallback
 * methods: success appends the token to the callback, opens it and finishes, and failure tracks a
 * cancel and finishes.
 */
package com.quanerex.android.security.native_reauth.ui.reauth_bridge

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import results.resultStatus
import app.reauth.tracking.ReauthTracker
import errors.ErrorTracker
import screenlock.ui.AppLockSessionState
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.ui.ReauthBaseActivity
import com.quanerex.android.security.native_reauth.ui.utils.ReauthCallback
import com.quanerex.android.security.native_reauth.ui.utils.viewModelBuilder
import deeplink.DeepLinkIntent
import validation.LinkValidator

@SuppressLint("GoogleAppIndexingApiWarning")
class ReauthBridgeActivity : ReauthBaseActivity(), ReauthCallback {

    private var rootView: ViewGroup? = null
    /**
     * The view model factory below reads this, so it must be assigned in onCreate before viewModel
     * is first touched, or lateinit access throws.
     */
    private lateinit var operationInformation: OperationInformation
    private val viewModel: ReauthBridgeViewModel by viewModelBuilder {
        ReauthBridgeViewModel(
                operationInformation = operationInformation,
                reauthTrack = ReauthTracker(),
                reauthMethod = REAUTH_BRIDGE)
    }
    private var callbackUrl: String? = null

    override fun getReauthCallbacks(): ReauthCallback = this

    private fun buildCallbackUri(reauthToken: String?): Uri {
        return Uri.parse(callbackUrl)
            .buildUpon()
            .appendQueryParameter(REAUTH_TOKEN_PARAM, reauthToken)
            .build()
    }

    // The token goes only to a link of the app's schemes or to an https page of its own domains.
    private fun isOwnCallback(url: String): Boolean {
        val urlScheme = Uri.parse(url).scheme
        return urlScheme == MERCADOPAGO_SCHEME || urlScheme == MELI_SCHEME || LinkValidator.isInternalLink(url)
    }

    private fun Uri.toWebviewUri(): Uri {
        val urlScheme = scheme
        // An url that already uses one of the app schemes is not wrapped in a webview url.
       return if(urlScheme == MERCADOPAGO_SCHEME || urlScheme == MELI_SCHEME) {
            this
        } else {
            val uri = Uri.parse("$MERCADOPAGO_SCHEME://webview/")
            uri.buildUpon().appendQueryParameter("url", this.toString()).build()
        }
    }

    private fun openCallback(reauthToken: String?) {
        val uri = buildCallbackUri(reauthToken).toWebviewUri()
        val deeplinkIntent = DeepLinkIntent(this, uri)
        startActivity(deeplinkIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rootView = findViewById(android.R.id.content)
        val transactionId: String? = intent.data?.getQueryParameter(TRANSACTION_ID_PARAM)
        val operationId: String? = intent.data?.getQueryParameter(OPERATION_ID_PARAM)
        callbackUrl = intent.data?.getQueryParameter(CALLBACK_PARAM)

        // The !! cannot fail because isNullOrEmpty already returned false; isNullOrEmpty's
        // contract also lets transactionId and operationId be used as String below, which a var
        // property like callbackUrl would not allow.
        if (transactionId.isNullOrEmpty() || operationId.isNullOrEmpty() || callbackUrl.isNullOrEmpty() || !isOwnCallback(callbackUrl!!)) {
            ErrorTracker.trackError(rootView as ViewGroup, 4, javaClass.name, "transactionId, operationId, callback null or empty, or callback not the app's", null)
        } else {

            // Set first because the viewModel calls that follow create the view model, whose
            // factory reads this field.
            operationInformation = OperationInformation(operationId = operationId)

            // onTransactionCreated must run before any later tracking, since it creates the
            // reauthResult that the success and failure paths read.
            viewModel.trackWithTransactionId()
            viewModel.onTransactionCreated(transactionId)
            viewModel.trackStatus(CREATED)

            startLoginActivity(transactionId = transactionId)
        }
    }

    override fun onTransactionSuccess(transactionId: String?, operationId: String?, reauthToken: String?) {
        val reauthResult = viewModel.reauthResult
        // Stored on the shared result before trackReauth, which is passed that same result object.
        reauthResult.reauthToken = reauthToken

        viewModel.trackReauth(resultStatus(RESULT_OK), null, CREATED, resolveResultStatus(reauthResult, RESULT_OK))

        // Turns off the app-lock session flag before the callback screen is opened.
        AppLockSessionState.getInstance().setEnabled(false)

        // Callbacks are removed before the activity leaves, both here and on failure.
        unregisterCallbacks()
        openCallback(reauthToken)
    }

    override fun onTransactionFailure() {
        viewModel.trackReauth(resultStatus(RESULT_CANCELED), null, CREATED, resolveResultStatus(viewModel.reauthResult, RESULT_CANCELED))
        unregisterCallbacks()
        finish()
    }

    companion object {
        private const val REAUTH_TOKEN_PARAM = "reauth_token"
        private const val REAUTH_BRIDGE = "bridge"
        private const val MERCADOPAGO_SCHEME = "mercadopago"
        private const val MELI_SCHEME = "meli"
        private const val TRANSACTION_ID_PARAM = "transaction_id"
        private const val OPERATION_ID_PARAM = "operation_id"
        private const val CALLBACK_PARAM = "callback"
        private const val CREATED = "created"
    }
}
