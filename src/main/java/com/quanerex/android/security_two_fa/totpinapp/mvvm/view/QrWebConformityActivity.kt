/*
 * Shows the prompt where the user confirms or rejects a request opened through a deep link.
 * onCreate builds the view model, subscribes to its three LiveData streams, and hands over the
 * intent URI and the referrer. onStart shows the loading state and asks the view model to
 * validate. Button taps go to the view model as tracking and decision calls. The answers come back
 * through the observers: an error opens QrErrorActivity, a success opens the success screen or the
 * home deep link, and a cancel hides the buttons and closes after a snackbar.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import behaviours.BehaviourRegistry
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrWebConformityViewModel
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrWebConformityViewModelCreator
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityTypeTrack
import app.ui.binding.ActivityQrWebConformityBinding
import totp.flow.FlowMessages
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import intents.SafeIntent
import res.R
import snackbar.ConformitySnackbar
import app.totp.ui.ConformityErrorUIState as ConformityErrorUiState
import app.totp.ui.ConformityResultUIState as ConformityResultUiState
import app.totp.ui.ConformityUIState as ConformityUiState

class QrWebConformityActivity : AbstractActivity() {
    /**
     * Assigned in onCreate before the observers and click listeners are registered. Any access
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: QrWebConformityViewModel
    /**
     * Lazy, so layoutInflater is first used inside onCreate, where setContentView needs the root
     * view.
     */
    private val binding by lazy { ActivityQrWebConformityBinding.inflate(layoutInflater) }

    /**
     * Confirm and cancel both record the tracking event before sending the decision. Confirm
     * passes isConfirm = true to both calls, while cancel relies on the view model's default
     * arguments.
     */
    private val confirmOnClicked = { _: View ->
        viewModel.trackConfirmation(isConfirm = true)
        viewModel.confirmValidationProcess(isConfirm = true)
    }

    private val cancelOnClicked = { _: View ->
        viewModel.trackConfirmation()
        viewModel.confirmValidationProcess()
    }

    /**
     * Closing only tracks the event and finishes. It sends no decision to the view model.
     */
    private val closeOnClicked = { _: View ->
        viewModel.trackClose()
        finish()
    }

    companion object

    private fun setupClickListeners() {
        binding.confirmButton.setOnClickListener(confirmOnClicked)
        binding.cancelButton.setOnClickListener(cancelOnClicked)
        binding.closeButton.setOnClickListener(closeOnClicked)
    }

    /**
     * Registered before handleDeepLink and validation run. With this activity as owner, updates
     * arrive only while it is started and the observers are removed when it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.errorLiveData.observe(this, ::onUiError)
        viewModel.screenLiveData.observe(this, ::renderUiState)
        viewModel.resultLiveData.observe(this, ::onResultUpdated)
    }

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // If the registry has no shield behaviour, the safe call leaves the screen unchanged.
        behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)?.setShieldEnabled(true)
    }

    /**
     * Both conformity_type and error_flow carry the WEB_MOBILE value. The error must be Parcelable
     * or null, otherwise the cast throws ClassCastException. Finishing afterwards keeps this
     * prompt out of the back stack.
     */
    fun onUiError(uiError: ConformityErrorUiState) {
        startActivity(
            Intent(this, QrErrorActivity::class.java)
                .putExtra("challengeId", uiError.challengeId)
                .putExtra("conformity_type", ConformityTypeTrack.WEB_MOBILE.value)
                .putExtra("error", uiError.error as Parcelable?)
                .putExtra("error_flow", ConformityTypeTrack.WEB_MOBILE.value),
        )
        finish()
    }

    /**
     * Only the three listed outcomes act. Any other value is ignored and the screen stays as it
     * is.
     */
    fun onResultUpdated(resulState: ConformityResultUiState) {
        when (resulState.isSuccess) {
            SuccessEnum.SUCCESS_WEB_MOBILE -> {
                // The success screen reads exactly these two extra keys and finishes itself if
                // either one is missing.
                startActivity(
                    Intent(this, QrWebConformitySuccessActivity::class.java)
                        .putExtra("challengeId", resulState.challengeId)
                        .putExtra("conformity_type", ConformityTypeTrack.WEB_MOBILE.value),
                )
                finish()
            }
            SuccessEnum.SUCCESS_QR_TOKEN -> {
                // FLAG_ACTIVITY_CLEAR_TOP means that if the home target already exists in the
                // task, the activities above it are cleared.
                startActivity(
                    SafeIntent(
                        this,
                        FlowMessages.getHomeDeepLink(this),
                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                )
                finish()
            }
            SuccessEnum.CANCEL -> {
                // Hiding both buttons stops a second decision from being sent while the cancel
                // notice is showing.
                binding.cancelButton.visibility = View.INVISIBLE
                binding.confirmButton.visibility = View.INVISIBLE
                val snackbar = ConformitySnackbar(this, binding.container, AndesSnackbarType.NEUTRAL, getString(R.string.conformity_cancel_snackbar), AndesSnackbarDuration.NORMAL)
                snackbar.show()
                snackbar.setOnClickListener { finish() }
                // The screen closes when the snackbar is tapped or after 6000 ms, whichever comes
                // first. lifecycleScope cancels the pending delay if the activity is destroyed
                // earlier.
                lifecycleScope.launch {
                    delay(6000)
                    finish()
                }
            }
            else -> {}
        }
    }

    /**
     * Spinner and container visibility are opposites: loading shows only the spinner. The title,
     * buttons and location views get their visibility set again on every call, so an earlier
     * cancel state is undone by the next render.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun renderUiState(uiState: ConformityUiState) {
        binding.loadingIndicator.visibility = if (uiState.loading) View.VISIBLE else View.INVISIBLE
        binding.container.visibility = if (uiState.loading) View.INVISIBLE else View.VISIBLE
        if (TextUtils.isEmpty(uiState.location)) {
            binding.locationTitleText.visibility = View.GONE
            binding.locationText.visibility = View.GONE
        }
        binding.deviceIcon.setImageDrawable(uiState.deviceIcon)
        binding.locationIcon.setImageDrawable(uiState.locationIcon)
        binding.locationText.text = uiState.location
        binding.locationTitleText.text = uiState.locationTitle
        binding.titleText.text = uiState.title
        binding.deviceText.text = uiState.device
        binding.deviceTitleText.text = uiState.deviceTitle
        binding.locationIcon.visibility = View.VISIBLE
        binding.deviceTitleText.visibility = View.VISIBLE
        // TextUtils.isEmpty treats both null and "" as empty, so a missing location removes its
        // title and text from the layout (GONE) instead of leaving blank space.
        binding.locationTitleText.visibility = if (TextUtils.isEmpty(uiState.location)) View.GONE else View.VISIBLE
        binding.locationText.visibility = if (TextUtils.isEmpty(uiState.location)) View.GONE else View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.cancelButton.visibility = View.VISIBLE
        binding.confirmButton.visibility = View.VISIBLE
        // The close button is shown only when the request is not web-mobile.
        binding.closeButton.visibility = if (uiState.isWebMobile) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewModel = QrWebConformityViewModelCreator.createViewModel(this)
        observeViewModel()
        // The deep-link URI comes from the launching intent and may be null. It reaches the view
        // model before the referrer is tracked.
        viewModel.handleDeepLink(intent.data)
        viewModel.trackUri(getReferrerUri())
        setupClickListeners()
    }

    /**
     * onStart runs every time the activity becomes visible again, so validation repeats on each
     * return, with the loading state shown first.
     */
    override fun onStart() {
        super.onStart()
        renderUiState(ConformityUiState(loading = true))
        viewModel.contextDeepLinkValidation(this)
    }

    /**
     * Activity.getReferrer may return null when the launcher cannot be determined.
     */
    private fun getReferrerUri(): Uri? {
        return referrer
    }
}
