/*
 * Runs a native re-authentication for one operation read from the launching intent and returns a
 * ReauthResult to the caller. onCreate copies the operation data, wires the LiveData observers and
 * calls startReauth. The view model then emits one of four things: a transaction id, which opens
 * the login deep link; a TransactionInfo, which starts a challenge or skips it by feature flag; an
 * error, which shows a message with retry; or a blocker deeplink. Every finishing path except the
 * blocker goes through finishWithResult, and most of them track the outcome first with trackReauth
 * and resolveResultStatus.
 */
package com.quanerex.android.security.native_reauth.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import activityresult.resultStatus
import activityresult.setResultAndFinish
import screenlock.ui.AppLockSessionState
import challenges.ChallengeLauncher
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import com.quanerex.android.security.native_reauth.data.repository.ReauthRepository
import com.quanerex.android.security.native_reauth.domain.DeviceProfileSession
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.domain.ReauthenticationContext
import com.quanerex.android.security.native_reauth.domain.crypto.CryptoData
import com.quanerex.android.security.native_reauth.domain.dataloader.DataLoader
import com.quanerex.android.security.native_reauth.domain.payment.Payment
import com.quanerex.android.security.native_reauth.domain.px.PaymentExperience
import com.quanerex.android.security.native_reauth.domain.withdraw.Withdraw
import com.quanerex.android.security.native_reauth.ui.challenge.OnBoardingBlockerActivity
import com.quanerex.android.security.native_reauth.ui.utils.ReauthCallback
import com.quanerex.android.security.native_reauth.ui.utils.ReauthLauncher
import com.quanerex.android.security.native_reauth.ui.utils.ScreenLockStateMapper
import com.quanerex.android.security.native_reauth.ui.utils.viewModelBuilder
import com.quanerex.android.security.security_preferences.LockTimer
import com.quanerex.android.security.security_preferences.SecurityManager
import com.quanerex.android.security.security_preferences.TransactionInfo
import reauth.devices.DeviceProfileCollector
import reauth.devices.ReAuthTokenFetcher
import errors.ErrorTracker
import errors.OperationResult
import kotlinx.coroutines.Dispatchers
import app.reauth.tracking.ReauthTracker

@SuppressLint("GoogleAppIndexingApiWarning")
class ReauthActivity : ReauthBaseActivity(), ReauthCallback {

    /**
     * Operation pieces copied from the intent in onCreate. Payment and withdraw get their site id
     * from AuthenticationFacade, and the view-model factory reads all five fields into the
     * ReauthenticationContext.
     */
    private var payment: Payment? = null
    private var paymentExperience: PaymentExperience? = null
    private var withdraw: Withdraw? = null
    private var dataLoader: DataLoader? = null
    private var cryptoData: CryptoData? = null

    /**
     * Root content view, assigned only in onCreate and used as the anchor for error and close
     * messages.
     */
    private lateinit var contentView: ViewGroup

    override fun getReauthCallbacks(): ReauthCallback = this

    /**
     * Read on first use; if the extra is missing, the non-null cast throws.
     */
    private val operationInformation: OperationInformation by lazy {
        readOperationInformation()
    }

    private fun readOperationInformation() =
        intent.getSerializableExtra(OPERATION_INFORMATION) as OperationInformation

    @Suppress("LateinitUsage")
    private var challengeLauncher = ChallengeLauncher()
    private var tracker = ReauthTracker()


    /**
     * Builds the view model from the operation fields, the current screen-lock state and a freshly
     * collected device profile. This activity serves as the launcher, and the same tracker is
     * shared by the view model and the token fetcher.
     */
    val viewModel: ReauthViewModel by viewModelBuilder {
        ReauthViewModel(
            operationInformation = operationInformation,
            reauthRepository = ReauthRepository(),
            reauthTrack = tracker,
            reauthenticationContext = ReauthenticationContext(
                operationId = operationInformation.operationId,
                payment = payment,
                withdraw = withdraw,
                dataLoader = dataLoader,
                cryptoData = cryptoData,
                paymentExperience = paymentExperience,
                securityStatus = ScreenLockStateMapper.createUiState(
                    SecurityManager.getInstance(),
                    LockTimer.getInstance()
                ),
                deviceProfileSession = DeviceProfileSession(DeviceProfileCollector(applicationContext).collectProfile())
            ),
            reauthMethod = RESULT_OPTION_NATIVE,
            reauthAdapterUtil = ReauthLauncher(this),
            attestationProvider = ReAuthTokenFetcher(tracker)
        )
    }

    /**
     * Resets the adapter and tracks before branching. A logged-in user gets the reauth call on the
     * main dispatcher; otherwise the result is initialised and the activity finishes as cancelled.
     */
    private fun startReauth() {
        viewModel.resetAdapter()
        viewModel.trackWithTransactionId()
        if (AuthenticationFacade.isLoggedIn()) {
            viewModel.callToReauth(this, Dispatchers.Main)
        } else {
            viewModel.initResult()
            onTransactionFailure()
        }
    }

    /**
     * True when the global flag is on, or, only when it is off, when the per-operation flag is on.
     * For operation id "withdraw" that flag is native_reauth_withdraw_sl_disable_flag. Both
     * lookups default to false.
     */
    private fun isSimpleLoginDisabled(): Boolean {
        var isActiveByOperation = false
        val flag = String.format(FEATURE_FLAG_BY_OPERATION, operationInformation.operationId)
        val isActiveForAll: Boolean = FeatureFlagChecker.isFeatureEnabled(
            this, FEATURE_FLAG_FOR_ALL, false
        )
        if (!isActiveForAll) {
            isActiveByOperation = FeatureFlagChecker.isFeatureEnabled(
                this, flag, false
            )
        }

        return isActiveForAll || isActiveByOperation
    }

    /**
     * Each LiveData maps to one next step: login deep link, challenge, error display or onboarding
     * blocker, all bound to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.transactionId.observe(this) { transactionId: String ->
            startLoginActivity(transactionId)
        }
        viewModel.uiState.observe(this) { transactionInformation: TransactionInfo ->
            startChallenge(
                transactionInformation
            )
        }
        viewModel.errorData.observe(this) { result: OperationResult ->
            onOperationResult(result)
        }
        viewModel.blockData.observe(this) { deeplink: String? ->
            openOnBoardingBlocker(deeplink, viewModel.reauthResult.reauthId)
        }
    }

    /**
     * With simple login disabled, the challenge is skipped and the flow finishes as if it had
     * returned RESULT_OK. Otherwise the result comes back in onActivityResult under
     * CHALLENGE_REQUEST_CODE.
     */
    fun startChallenge(transactionInformation: TransactionInfo) {
        if (isSimpleLoginDisabled()) {
            handleActivityResult(Activity.RESULT_OK)
        } else {
            challengeLauncher.startActivityForResult(
                this,
                transactionInformation,
                CHALLENGE_REQUEST_CODE
            )
        }
    }

    private fun onOperationResult(operationResult: OperationResult) {
        // Marks a reauth as pending so that a later back press tracks finish; the retry listener
        // clears it.
        viewModel.pendingReauth = true
        // Only error and close results show anything; any other subtype is ignored here.
        if (operationResult is OperationResult.ErrorResult) {
            ErrorTracker.showError(
                contentView,
                operationResult.errorCode,
                javaClass.name,
                operationResult.errorCategory,
                createRetryClickListener()
            )
        } else if (operationResult is OperationResult.CloseResult) {
            ErrorTracker.showClose(contentView, createRetryClickListener())
        }
    }

    /**
     * Hands over to the blocker screen with the deeplink and reauth id as extras, then finishes
     * this activity.
     */
    fun openOnBoardingBlocker(deeplink: String?, reauthId: String?) {
        val blockerIntent = Intent(this, OnBoardingBlockerActivity::class.java)
        blockerIntent.putExtra("deeplink", deeplink)
        blockerIntent.putExtra("reauth_id", reauthId)
        startActivity(blockerIntent)
        finish()
    }

    /**
     * Detaches the listener registered by startLoginActivity before setting the result and
     * finishing.
     */
    private fun finishWithResult(requestCode: Int, resultData: Intent?) {
        unregisterCallbacks()
        setResultAndFinish(this, requestCode, resultData)
    }

    /**
     * Used after a challenge or when it is skipped. Submits the current result, tracks with
     * NOT_NEEDED_VALUE and returns the result intent under the given code, cancel codes included.
     */
    private fun handleActivityResult(resultCode: Int) {
        storeResult(viewModel.reauthResult)
        viewModel.trackReauth(
            resultStatus(this, resultCode),
            null,
            NOT_NEEDED_VALUE,
            resolveResultStatus(viewModel.reauthResult, resultCode)
        )
        finishWithResult(resultCode, createResultIntent(viewModel.reauthResult))
    }

    /**
     * Login succeeded, so the token is written into the view model's result before that result is
     * submitted and packed into the intent, which lets the caller receive it. The app-lock pending
     * flag is cleared before finishing with RESULT_OK.
     */
    override fun onTransactionSuccess(challengeId: String?, reauthId: String?, reauthToken: String?) {
        val reauthResult = viewModel.reauthResult
        reauthResult.reauthToken = reauthToken
        storeResult(reauthResult)
        val resultIntent = createResultIntent(reauthResult)
        viewModel.trackReauth(
            resultStatus(this, RESULT_OK),
            null,
            CREATED_VALUE,
            resolveResultStatus(reauthResult, RESULT_OK)
        )
        AppLockSessionState.getInstance().setPending(false)
        finishWithResult(RESULT_OK, resultIntent)
    }

    /**
     * Tracks a cancel and finishes with no result data.
     */
    override fun onTransactionFailure() {
        viewModel.trackReauth(
            resultStatus(this, RESULT_CANCELED),
            null,
            CREATED_VALUE,
            resolveResultStatus(viewModel.reauthResult, RESULT_CANCELED)
        )
        finishWithResult(RESULT_CANCELED, null)
    }

    /**
     * Retry restarts the whole flow, login check included, after clearing pending and tracking a
     * new start.
     */
    private fun createRetryClickListener(): View.OnClickListener {
        return View.OnClickListener {
            viewModel.pendingReauth = false
            viewModel.trackStart()
            startReauth()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes go only to super. A challenge result finishes the flow whatever its
        // code, and RESULT_OK enables retry first.
        if (CHALLENGE_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                viewModel.retryEnabled = true
            }
            handleActivityResult(resultCode)
        }
    }

    @Suppress("Deprecation")
    public override fun onBackPressed() {
        super.onBackPressed()
        // Tracks finish only while an error or close message is pending, then always cancels.
        if (viewModel.pendingReauth) {
            viewModel.trackFinish()
        }
        finishWithResult(RESULT_CANCELED, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs only on a fresh start; after recreation, state comes back into the view model
        // through onRestoreInstanceState. The fields are assigned before observeViewModel first
        // reads viewModel, whose factory reads them.
        if (savedInstanceState == null) {
            contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)!!
            payment = operationInformation.payment?.copy(siteId = AuthenticationFacade.getSiteId())
            withdraw = operationInformation.withdraw?.copy(siteId = AuthenticationFacade.getSiteId())
            cryptoData = operationInformation.cryptoData
            paymentExperience = operationInformation.paymentExperience
            dataLoader = operationInformation.dataLoader
            observeViewModel()
            startReauth()
        }
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.restoreState(savedInstanceState)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }

    override fun onStart() {
        // Marks the app-lock session as started before the super call runs.
        AppLockSessionState.getInstance().setStarted(true)
        super.onStart()
    }

    private fun storeResult(result: ReauthResult) {
        viewModel.submitResult(result)
    }
}
