/*
 * Password step of the login challenge flow. onCreate first reads the user identifier and first
 * name from the challenge data, then inflates the form, copies its views into the inherited fields
 * and builds the login view from them. After that it wires the buttons, keyboard, retry, password
 * toggle and captcha. A submit disables input and hands challengeResponse to
 * PasswordChallengeHandler. When the next activity is started, the typed password is added as a
 * response before the base class continues. The complaint card is filled from DeeplinkViewModel
 * once it receives challengeResponse.
 */
package com.quanerex.android.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.utils.logging.Log
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login_components.LoginCardItems
import app.login.binding.LoginFormBinding
import app.login.deeplink.DeeplinkViewModel
import loginutil.applyNonBreakingBrand
import loginutil.getChallengeData
import loginutil.getFirstName
import loginutil.getIdentifiedBy
import loginutil.getNavigation
import login.tracking.ChallengeHelpTracker
import login.tracking.TrackerFactory
import login.tracking.reportException

open class PasswordActivity : AbstractInputActivity() {

    /**
     * Set by extractUserIdentifier; stays null when the challenge data has no user_identifier.
     */
    private var userIdentifier: String? = null
    /**
     * The user's first name; it is only copied into the text field in fast-track mode.
     */
    private var loginHint: String? = null
    private var viewModel: DeeplinkViewModel? = null
    private val screenTracker = ChallengeHelpTracker()
    private val actionTracker = TrackerFactory()
    private var binding: LoginFormBinding? = null
    private var cardItems: LoginCardItems? = null

    override fun getTrackingParams(): Map<String, Any>? {
        return null
    }

    private fun isFastTrackEnabled(): Boolean {
        // The comparison ignores case, so an identified-by value of FAST_TRACK or Fast_Track also
        // enables it.
        return "fast_track".equals(challengeResponse.getIdentifiedBy(), true)
    }

    override fun shouldShowErrors(): Boolean {
        return hasErrorCode(RESPONSE_CODE)
    }

    private fun initViewModel() {
        // Built with the application-backed factory and scoped to this activity, so later calls
        // from the same activity get the same instance.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(DeeplinkViewModel::class.java)
    }

    override fun getInputValue(): String? {
        return loginView.getEmailText()
    }

    override fun getSecondaryValue(): String {
        return RESPONSE_CODE
    }

    private fun loadLoginHint() {
        val firstName: String? = challengeResponse.getFirstName()
        if (firstName != null) {
            loginHint = firstName
        }
    }

    private fun setupChangeUser() {
        if (challengeResponse.hasAuthenticationId()) {
            loginView.hideTertiaryView()
        } else {
            // The label is formatted with userIdentifier, so extractUserIdentifier has to run
            // first, as it does in onCreate.
            val changeUserLabel: String = getString(R.string.login_change_user_text, userIdentifier)
            loginView.setEmailText(changeUserLabel)
            loginView.showTertiaryView()
            loginView.setTertiaryClickListener { changeUserClick(it) }
        }
    }

    private fun setupPasswordVisibility() {
        val passwordVisibilityParam = challengeResponse.getChallengeData(
            RESPONSE_CODE,
            PASSWORD_VISIBILITY_PARAM
        )
        // A missing or non-boolean-valued parameter is treated as true.
        val passwordVisibility = passwordVisibilityParam?.asBoolean ?: true
        loginView.updatePasswordToggle(passwordVisibility)
    }

    private fun extractUserIdentifier() {
        val challengeUserIdentifier = challengeResponse.getChallengeData(
            RESPONSE_CODE,
            IDENTIFIER_PARAM
        )
        // A missing identifier shows a server error and reports it, but setup continues with
        // userIdentifier left null.
        if (challengeUserIdentifier == null) {
            showError(
                LoginRequestException(
                    "server"
                )
            )
            reportException(
                TrackableException(
                    "Login: Could not get user_identifier from Challenge data in PasswordActivity"
                )
            )
        } else {
            userIdentifier = challengeUserIdentifier.asString
        }
    }

    private fun trackSubmit() {
        val hasConnectionId = challengeResponse.hasAuthenticationId()
        // The tracker is chosen by whether the challenge has an authentication id, and the
        // change-user click is recorded as a challenge restart.
        val tracker = actionTracker.trackerFor(hasConnectionId)
        tracker.trackChallengeRestart(challengeResponse)
    }

    /**
     * Retries the login through ActivityTracker only when navigation data exists, but always
     * finishes this screen with the login transition.
     */
    private fun changeUserClick(view: View) {
        trackSubmit()
        val navigation = challengeResponse.getNavigation()
        if (navigation != null) {
            val manager = ActivityTracker.getInstance()
            manager.retryLogin(navigation)
        }
        finish()
        overridePendingTransition(LoginAnimIds.enterAnim, LoginAnimIds.exitAnim)
    }

    private fun skipClick(view: View) {
        // Wired to the secondary button by setupForgotButton; it submits with a captcha answer
        // that carries no token.
        onSubmit(CaptchaParams(null))
    }

    private fun submitPassword(password: String) {
        val submitRequest = createRequest(password)
        try {
            // Throws NoSuchElementException when no matching response can be built; that case is
            // only logged at debug level and nothing is added.
            val response = PasswordChallengeHandler.findPasswordResponse(
                submitRequest,
                challengeResponse
            )
            challengeResponse.addResponse(response)
        } catch (e: NoSuchElementException) {
            Log.debug(this, e.message)
        }
    }

    override fun getTitleText(): String {
        // The title has four outcomes: Mercado Pago or the other platform, each with or without
        // the user's first name; for example, Mercado Pago with a first name present uses
        // login_password_title_with_name_mp.
        val isMercadoPago = Platform.ofId(
            challengeResponse.getNavigation()?.platformId
        ) == Platform.MERCADO_PAGO
        val userFirstName = challengeResponse.getChallengeData(
            RESPONSE_CODE,
            USER_FIRST_NAME
        )?.asString
        return if (isMercadoPago) {
            userFirstName?.let {
                getString(
                    R.string.login_password_title_with_name_mp,
                    it
                )
            } ?: getString(R.string.login_password_title_mp)
        } else {
            userFirstName?.let {
                getString(
                    R.string.login_password_title_with_name_ml,
                    it
                )
            } ?: getString(R.string.login_password_title_ml)
        }
    }

    override fun onServerError(error: ChallengeResponseResource.Error) {
        // Only the listed causes get a message; any other cause maps to null and leaves the
        // current error text unchanged.
        val errorText = when (error.cause) {
            "password_invalid" -> {
                getString(R.string.login_error_password_invalid)
            }
            "operator_not_allowed", "operator_not_supported" -> {
                getString(R.string.login_error_operator_not_supported)
            }
            else -> {
                null
            }
        }

        errorText?.let { loginView.setErrorMessage(it) }
    }

    override fun onSubmit(answer: CaptchaParams) {
        // Input is disabled before the challenge is handed to PasswordChallengeHandler together
        // with the answer.
        disableInput()
        PasswordChallengeHandler.submitPasswordChallenge(challengeResponse, answer)
    }

    override fun startActivityWithResponse(challengeIntent: Intent) {
        // With no responses the method returns without calling the base class, so no activity is
        // started.
        if (challengeResponse.responses.isEmpty()) {
            return
        }
        loginView.getEmailText()?.let { password ->
            submitPassword(password)
        }
        super.startActivityWithResponse(challengeIntent)
    }

    protected open fun bindViews() {
        // If the binding is null, nothing is copied, but the view model is still created and
        // observed below.
        binding?.let { layoutBinding ->
            container = layoutBinding.layout
            scrollView = layoutBinding.scrollView
            primaryButton = layoutBinding.loginButton
            secondaryButton = layoutBinding.secondaryButton
            textField = layoutBinding.textField
            spinner = layoutBinding.spinner
            // The title is set once here from getTitleText, so it reflects the challenge data
            // available when the views are bound.
            titleView = layoutBinding.footerText.apply { text = getTitleText().applyNonBreakingBrand() }

            // The card stays hidden until the view model emits items.
            cardItems = layoutBinding.cardItems.apply { visibility = View.GONE }
        }
        initViewModel()
        observeCardItems()
    }

    private fun observeCardItems() {
        // Each emission records that the complaint card was shown, then sets its title and
        // delegate and makes it visible.
        this.viewModel?.listItems?.observe(this) { delegate ->
            cardItems?.let {
                screenTracker.trackComplaintPresented(challengeResponse)
                val title = getString(R.string.login_dto_title)
                it.setTitleAndDelegate(title, delegate)
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These read only challenge data, so they run before any view exists.
        extractUserIdentifier()
        loadLoginHint()

        val layoutBinding = LoginFormBinding.inflate(layoutInflater)
        binding = layoutBinding
        setContentView(layoutBinding.root)
        val constraintContainer = layoutBinding.layout
        val changeUserButton = layoutBinding.signupButton

        // bindViews fills scrollView, primaryButton and the other fields that LoginViewComponents
        // reads next, so it must run first.
        bindViews()

        val baseViews = LoginViewComponents(
            scrollView,
            primaryButton,
            secondaryButton,
            changeUserButton,
            textField,
            constraintContainer,
            titleView,
            null,
            spinner
        )
        baseViews.setSideViews(textField, secondaryButton)
        loginView = createLoginView(baseViews)

        setupToolbar()
        loginView.setPasswordMode(requestInProgress, false)

        if (isFastTrackEnabled()) {
            // In fast-track mode the field is prefilled with the first name from loadLoginHint;
            // otherwise it stays as inflated.
            textField.text = loginHint
        }

        setupForgotButton()
        setupChangeUser()
        registerKeyboardListener()
        setRetryListener()
        setupPasswordVisibility()
        startCaptchaFlow()
        // The challenge is passed to the view model last, after bindViews has attached the card
        // observer.
        viewModel?.setChallengeResponse(challengeResponse)
    }

    private fun setupForgotButton() {
        loginView.setSecondaryClickListener { skipClick(it) }
    }

    companion object {
        private const val IDENTIFIER_PARAM = "user_identifier"
        private const val USER_FIRST_NAME = "user_first_name"
        private const val RESPONSE_CODE = "enter_password"
        private const val PASSWORD_VISIBILITY_PARAM = "passwordVisibility"
    }
}
