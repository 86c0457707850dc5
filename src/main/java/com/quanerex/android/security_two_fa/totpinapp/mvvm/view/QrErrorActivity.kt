/*
 * Shows an error feedback screen after a QR scan and can run enrollment from it. errorLiveData
 * drives showFeedback, which builds the two buttons, and transactionLiveData drives onResponse.
 * The primary button acts on viewModel.actionKey: it closes the screen, starts a reauth whose
 * result in onActivityResult calls enrollmentAndEnableFactor, or opens home through a deep link. A
 * tapped button is disabled so a second tap cannot repeat its action, and the primary one is
 * enabled again if the reauth does not return RESULT_OK.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security_two_fa.totpinapp.core.FeedBackScreenFactory
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrErrorViewModel
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrErrorViewModelCreator
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityErrorActionsTrack
import app.ui.binding.LayoutRootBinding
import app.twofa.api.Result2 as ApiResult
import app.reauth3.ReauthLauncher
import app.device.StringResources
import app.totp.ui.QrErrorUIState as QrErrorUiState

class QrErrorActivity : AppCompatActivity() {

    /**
     * Assigned in initViewModel, so that must run before loadData or any click handler reads it.
     */
    private lateinit var viewModel: QrErrorViewModel

    private val binding: LayoutRootBinding by lazy {
        LayoutRootBinding.inflate(layoutInflater)
    }

    /**
     * Replaced on each errorLiveData emission; onActivityResult and goHome reach the latest
     * buttons through these fields.
     */
    private var primaryButton: AndesButton? = null
    private var secondaryButton: AndesButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViewModel()
        loadData()
    }

    private fun initViewModel() {
        viewModel = QrErrorViewModelCreator.createViewModel(this)
        // Both observers are registered before handleIntent and loadErrorScreen run, so the states
        // those calls produce reach this screen.
        viewModel.errorLiveData.observe(this, ::showFeedback)
        viewModel.transactionLiveData.observe(this, ::onResponse)
        viewModel.handleIntent(intent)
    }

    fun loadData() {
        viewModel.loadErrorScreen(this)
    }

    private fun showFeedback(uiState: QrErrorUiState) {
        primaryButton = AndesButton(this, text = uiState.primaryButton)
        secondaryButton = AndesButton(this, buttonHierarchy = AndesButtonHierarchy.TRANSPARENT, text = uiState.secondaryButton)

        primaryButton!!.setOnClickListener(::onPrimaryButtonClicked)
        secondaryButton!!.setOnClickListener(::onSecondaryButtonClicked)

        FeedBackScreenFactory(
            uiState.title,
            uiState.description,
            uiState.icon,
            FeedBackScreenFactory.StatusFeedback.ERROR,
            binding.root,
            this
        ).showFeedback(listOf(primaryButton!!, secondaryButton!!))
    }

    private fun onPrimaryButtonClicked(view: View) {
        view.isEnabled = false
        // Any other key, including an empty one, falls back to home: for example "re_scan" closes
        // this screen, "enroll" starts reauth, and "retry" goes home.
        when (viewModel.actionKey) {
            "re_scan" -> rescan()
            "enroll" -> startEnrollment()
            else -> goHome()
        }
    }

    private fun rescan() {
        viewModel.trackErrorAction(ConformityErrorActionsTrack.RESCAN)
        finish()
    }

    private fun startEnrollment() {
        viewModel.trackErrorAction(ConformityErrorActionsTrack.ENROLL)
        val operationInformation =  OperationInformation.Builder("qr_enrollment").build()
        // The outcome comes back in onActivityResult under the same request code; the primary
        // button stays disabled until then.
        ReauthLauncher().launch(this, operationInformation, REAUTH_ACTIVITY_REQUEST_CODE)
    }

    private fun goHome() {
        viewModel.trackErrorAction(ConformityErrorActionsTrack.GO_HOME)
        // When reached from the primary button, this also disables the secondary one, so neither
        // can start a second navigation.
        secondaryButton?.isEnabled = false
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(StringResources.deep_link_home))
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun onSecondaryButtonClicked(view: View) {
        view.isEnabled = false
        goHome()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for the reauth started in startEnrollment continues enrollment;
        // any other result for that reauth re-enables the primary button.
        if(requestCode == REAUTH_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Null when data or the extra is missing or holds another type; that null still goes
            // to tracking and to enrollmentAndEnableFactor.
            val result: ReauthResult? = data?.getSerializableExtra("reauth_result") as? ReauthResult
            viewModel.trackClientEvent("enrollment_on_scan", result?.reauthId)
            viewModel.enrollmentAndEnableFactor(result)
        } else if (requestCode == REAUTH_ACTIVITY_REQUEST_CODE) {
            primaryButton?.isEnabled = true
        }
    }

    private fun openEnrollmentError(errorCode: Int?) {
        // Both result screens get the same transaction id and the client id "enrollment_on_scan"
        // used in tracking; this one adds the failure code, which may be null.
        startActivity(Intent(this, QrEnrollmentErrorActivity::class.java)
            .putExtra("transaction_id", viewModel.transactionId)
            .putExtra("client_id", "enrollment_on_scan")
            .putExtra("error_code", errorCode))
        finish()
    }

    private fun openEnrollmentSuccess(txCode: TransactionCode) {
        startActivity(Intent(this, QrEnrollmentSuccessActivity::class.java)
            .putExtra("transaction_id", viewModel.transactionId)
            .putExtra("client_id", "enrollment_on_scan")
            .putExtra("enrollment_id", txCode.enrollmentId))
        finish()
    }

    fun onResponse(response: ApiResult<TransactionCode>) {
        when(response) {
            is ApiResult.Success -> {
                // Success and Failure each open a result screen and close this one; any other
                // ApiResult kind leaves the screen as is.
                openEnrollmentSuccess(response.content)
            }
            is ApiResult.Failure -> {
                openEnrollmentError(response.error?.code)
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Ties the reauth launched in startEnrollment to its result in onActivityResult.
         */
        private const val REAUTH_ACTIVITY_REQUEST_CODE = 1
    }
}
