/*
 * Drives an enrollment request that needs the user to reauthenticate first. It reads a transaction
 * id, client id and callback from the launching deep link or from saved state, and starts reauth
 * when the button is clicked. The reauth result then goes to QrEnrollmentViewModel. The view
 * model's result LiveData drives the screen: Empty shows a loading state, while Success or Failure
 * replaces this activity with the success or error screen. Screen views, button clicks and back
 * presses are reported through the view model's tracking calls.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.twofa.api.Result2
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.behaviour.login.SessionLessComponent
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrEnrollmentViewModel
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrEnrollmentViewModelCreator
import com.quanerex.android.security_two_fa.totpinapp.tracking.EnrollmentActionsTrack
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import databinding.QrEnrollmentBinding
import device.DeviceColors
import app.reauth3.ReauthLauncher

class QrEnrollmentActivity : AbstractActivity() {

    private val binding by lazy { QrEnrollmentBinding.inflate(layoutInflater) }
    /**
     * Assigned in initViewModel. The observer, the listeners and onActivityResult all use it, so
     * initViewModel must run before them in onCreate.
     */
    private lateinit var viewModel: QrEnrollmentViewModel
    /**
     * These three stay empty until readIntentParams fills them; transactionId and callback are
     * required, while clientId has a default.
     */
    private var transactionId: String = ""
    private var clientId: String = ""
    private var callback: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        initViewModel()
        observeViewModel()
        readIntentParams(savedInstanceState)
        // Runs after readIntentParams because the screen-view event it sends carries transactionId
        // and clientId.
        setupListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Always written, even when empty. After recreation, readIntentParams then takes these
        // bundle values instead of the intent's, since getString returns a stored empty string
        // rather than null.
        outState.putString(TRANSACTION_ID_PARAM, transactionId)
        outState.putString(CLIENT_ID_PARAM, clientId)
        outState.putString(CALLBACK, callback)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reauth for request code 1 continues; a cancelled reauth leaves the
        // user on this screen.
        if (requestCode == REAUTH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // authResult becomes null if the extra is absent or is not a ReauthResult, and that
            // null is still passed to both tracking and enrollmentAndEnableFactor.
            val authResult = data?.getSerializableExtra("reauth_result") as? ReauthResult

            viewModel.trackEventWithValue(transactionId, clientId, authResult?.reauthId)
            viewModel.enrollmentAndEnableFactor(transactionId, authResult)
        }
    }

    override fun onBackPressed() {
        // Tracked before super so the BACK event is sent before the activity is closed.
        viewModel.trackEnrollmentAction(transactionId, clientId, EnrollmentActionsTrack.BACK)
        super.onBackPressed()
    }

    override protected fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // Clears the session of the first SessionLessComponent in the registry; with none
        // registered, nothing happens.
        val component = behaviourCollection.firstOrNull { it is SessionLessComponent } as? SessionLessComponent
        component?.clearSession()
    }

    private fun initViewModel() {
        viewModel = QrEnrollmentViewModelCreator.createViewModel(this)
    }

    private fun observeViewModel() {
        viewModel.getResult().observe(this, ::handleResponse)
    }

    /**
     * Called for each value the result LiveData emits. Empty means a request is in flight, so the
     * button is disabled to keep a second reauth from starting. Both terminal cases re-enable it
     * and then leave this screen.
     */
    fun handleResponse(response: Result2<TransactionCode>) {
        when (response) {
            is Result2.Failure -> {
                hideLoading()
                // A null error code is forwarded as is, and the error screen then reads its
                // getIntExtra default of 0.
                navigateToError(code = response.error?.code)
            }
            is Result2.Success -> {
                hideLoading()
                navigateToSuccess(code = response.content)
            }
            is Result2.Empty -> showLoading()
        }
    }

    private fun showLoading() {
        binding.loading.visibility = View.VISIBLE
        binding.button.isEnabled = false
    }

    private fun hideLoading() {
        binding.loading.visibility = View.GONE
        binding.button.isEnabled = true
    }

    private fun setupListeners() {
        // Sends the screen-view event on every onCreate, including after recreation.
        viewModel.trackEvent(transactionId, clientId)
        binding.button.setOnClickListener { startReauth(it) }
    }

    private fun startReauth(view: View) {
        viewModel.trackEnrollmentAction(transactionId, clientId)
        val operationInfo = OperationInformation.Builder("qr_enrollment").build()
        // The result comes back in onActivityResult
        ReauthLauncher().launch(this, operationInfo, REAUTH_REQUEST_CODE)
    }

    private fun readIntentParams(savedInstance: Bundle?) {
        try {
            // Saved state wins over the deep link's query parameters. A missing transaction_id or
            // callback throws through !! into the catch, which finishes the activity, and fields
            // assigned before the throw keep their values. For example,
            // ?transaction_id=abc&client_id=x with no callback gives transactionId abc and
            // clientId x, then finish.
            transactionId = savedInstance?.getString(TRANSACTION_ID_PARAM) ?: intent!!.data!!.getQueryParameter(TRANSACTION_ID_PARAM)!!
            // client_id is optional and falls back to security_settings.
            clientId = savedInstance?.getString(CLIENT_ID_PARAM) ?: intent?.data?.getQueryParameter(CLIENT_ID_PARAM) ?: CLIENT_ID_DEFAULT
            callback = savedInstance?.getString(CALLBACK) ?: intent!!.data!!.getQueryParameter(CALLBACK)!!
        } catch (e: NullPointerException) {
            finish()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.title = ""
        binding.toolbar.applyNavigationAction(this, ToolbarConfiguration.Action.BACK)
        // Alpha 00 makes the toolbar background fully transparent.
        binding.toolbar.background = ColorDrawable(Color.parseColor("#00ffffff"))

        binding.toolbar.navigationIcon?.let {
            // mutate gives this icon its own drawable state, so the tint does not change other
            // uses of the same resource.
            it.mutate()
            it.setTint(ResourcesCompat.getColor(binding.toolbar.context.resources, DeviceColors.ICON_COLOR, binding.toolbar.context.theme))
            binding.toolbar.navigationIcon = it
        }
    }

    /**
     * Forwards everything the success screen reads, then finishes so back does not return to the
     * reauth step.
     */
    private fun navigateToSuccess(code: TransactionCode) {
        startActivity(
            Intent(this, QrEnrollmentSuccessActivity::class.java)
                .putExtra(CALLBACK, callback)
                .putExtra(TRANSACTION_ID_PARAM, transactionId)
                .putExtra(CLIENT_ID_PARAM, clientId)
                .putExtra(ENROLLMENT_ID_PARAM, code.enrollmentId)
        )
        finish()
    }

    /**
     * The callback is not forwarded, because the error screen never reads one.
     */
    private fun navigateToError(code: Int?) {
        startActivity(
            Intent(this, QrEnrollmentErrorActivity::class.java)
                .putExtra(TRANSACTION_ID_PARAM, transactionId)
                .putExtra(CLIENT_ID_PARAM, clientId)
                .putExtra(ERROR_CODE_PARAM, code)
        )
        finish()
    }

    private companion object {
        /**
         * Used only to match the reauth result in onActivityResult.
         */
        const val REAUTH_REQUEST_CODE = 1
        /**
         * These keys must match the strings read by QrEnrollmentSuccessActivity and
         * QrEnrollmentErrorActivity.
         */
        const val TRANSACTION_ID_PARAM = "transaction_id"
        const val CLIENT_ID_PARAM = "client_id"
        const val CALLBACK = "callback"
        const val ENROLLMENT_ID_PARAM = "enrollment_id"
        const val ERROR_CODE_PARAM = "error_code"
        const val CLIENT_ID_DEFAULT = "security_settings"
    }
}
