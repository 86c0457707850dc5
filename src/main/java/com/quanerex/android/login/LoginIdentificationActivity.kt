package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.commons.core.model.SiteId
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login_components.LoginCardItems
import app.intent.PackageIntent
import app.login.binding.LoginFragmentBinding
import app.login.deeplink.DeeplinkViewModel
import app.util2.CountryManager
import login.tracking.ChallengeHelpTracker
import login.tracking.ChallengeTracker
import login.tracking.StandardLoginTracker
import loginutil.containsAtSign
import loginutil.getNavigation
import loginutil.isPhoneNumber
import validation.CpfValidator
import java.util.Calendar

open class LoginIdentificationActivity : AbstractInputActivity() {

    /**
     * Whether the registration button is offered. It is restored from saved state or the intent
     * and saved again in onSaveInstanceState, so recreation keeps the same layout.
     */
    private var registrationShown = false
    private var privacyLink: TextView? = null
    private var copyrightText: TextView? = null
    private var helpContainer: AndesButton? = null

    private var viewModel: DeeplinkViewModel? = null
    private var cardItems: LoginCardItems? = null

    private var loginBinding: LoginFragmentBinding? = null

    private val dataTracker: ChallengeHelpTracker = ChallengeHelpTracker()
    private val clickTracker: ChallengeTracker = StandardLoginTracker()

    /**
     * Used by onSubmit to send answers and by updateResponse to find the response entry that
     * matches typed input.
     */
    private val responseUpdater = ChallengeAnswerResponder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before bindViews, because getActiveButton reads registrationShown while the
        // login view is built.
        readRegistrationShown(savedInstanceState)

        // loginBinding is assigned here, before bindViews; if it were still null, bindViews would bind
        // none of the views.
        setContentView(LoginFragmentBinding.inflate(layoutInflater).also { loginBinding = it }.root)

        // bindViews also creates loginView, which every call below uses.
        bindViews()
        setupToolbar()

        setupConstrainedView(registrationShown)
        // Password mode depends on whether a request is running and on the username_visibility
        // data element.
        loginView.setPasswordMode(requestInProgress, isUsernameVisible())

        setRetryListener()
        registerKeyboardListener()
        startCaptchaFlow()

        // After this, a deeplinkUri or listItems value from the view model reveals the help link
        // or the card list through the observers registered in bindViews.
        viewModel?.setChallengeResponse(challengeResponse)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply { putBoolean("registration_shown", registrationShown) })
    }

    protected open fun bindViews() {
        // With a null binding nothing is assigned here, and the view fields keep their earlier
        // values.
        loginBinding?.let { binding ->
            scrollView = binding.scrollView
            container = binding.container
            titleView = binding.title
            textField = binding.textField
            primaryButton = binding.button
            secondaryButton = binding.secondaryButton
            spinner = binding.spinner
            privacyLink = binding.subtitle
            copyrightText = binding.footer
            helpContainer = binding.tertiaryButton
            cardItems = binding.cardItems
        }

        loginView = createLoginView(
            LoginViewComponents(
                scrollView,
                primaryButton,
                secondaryButton,
                null,
                textField,
                container,
                titleView,
                null,
                spinner,
            ).apply {
                // The text field is paired with whichever button getActiveButton picks.
                setSideViews(textField, getActiveButton())
            }
        )

        // Labels need titleView and textField already bound, observeViewModel needs initViewModel
        // first, and hideLinkViews makes the help button and cards start hidden until an observer
        // shows them.
        setupLabels()
        configureViews()
        initViewModel()
        hideLinkViews()
        observeViewModel()
    }

    private fun setupLabels() {
        // Wording keys come from the challenge response and are resolved to string resources by
        // name. A NullPointerException while doing so is logged and shown as a server error
        // screen.
        try {
            val config = LoginInputWording.Builder()
                .withChallengeResponse(challengeResponse)
                .build()

            val titleId = getStringResourceId(config.title)
            val inputLabelId = getStringResourceId(config.inputLabel)
            titleView.setText(getString(titleId))
            textField.setLabel(getString(inputLabelId))
        } catch (e: NullPointerException) {
            CrashTracker.logException(
                TrackableException("Login: identification configuration resource cannot be created", e)
            )
            showErrorScreen(LoginRequestException("server"))
        }
    }

    override fun getTrackingParams(): Map<String, Any>? = null

    /**
     * Builds the same wording as setupLabels but returns the input label text rather than the
     * title.
     */
    override fun getTitleText() = getString(getStringResourceId(LoginInputWording.Builder().withChallengeResponse(challengeResponse).build().inputLabel))

    /**
     * Resolves a string resource by name in this package; getIdentifier returns 0 when the name is
     * unknown.
     */
    private fun getStringResourceId(resourceKey: String) =
        resources.getIdentifier(resourceKey, "string", packageName)

    override fun onServerError(error: ChallengeResponseResource.Error) {
        // Causes not listed leave the view unchanged. For example, phone_not_found shows
        // login_validation_phone_error.
        when (error.cause) {
            "operator_not_supported",
            "operator_not_allowed",
            -> loginView.setErrorMessage(
                getString(R.string.login_operator_not_allowed_error)
            )
            "email_not_found",
            "nickname_not_found",
            -> loginView.setErrorMessage(
                getString(R.string.login_validation_identification_error)
            )
            "phone_not_found" -> loginView.setErrorMessage(
                getString(R.string.login_validation_phone_error)
            )
            "legal_id_not_found" -> loginView.setErrorMessage(
                getString(R.string.login_validation_legal_id_not_found_error)
            )
            "legal_id_not_unique" -> loginView.setErrorMessage(
                getString(R.string.login_validation_legal_id_not_unique_error)
            )
            "user_incomplete_registration" -> {
                val landingUrl = getLandingUrl()
                val message = getString(R.string.login_user_incomplete)
                val challengeId = challengeResponse.getType()
                val identifierId = challengeResponse.getTrackingId()
                // A missing user_id hint is passed on as an empty string.
                val userId = error.hints.get("user_id") ?: ""
                loginView.setFieldErrorMessageWithLinkAndRequestFocus(message, landingUrl, challengeId, identifierId, userId)
            }
            "invalid_user_site" -> {
                val siteId = SiteId.valueOfCheckingNullability(error.hints.get("site_id"))
                // If no country matches the site_id hint, countryName is null and is passed to the
                // format as null.
                val countryName = CountryManager.getCountries(applicationContext)[siteId]?.countryName
                // Nothing is shown when the input text is null. The checks run in order: an @ sign
                // wins, then a valid CPF, then a phone number, otherwise username. So input that
                // is both a valid CPF and phone-shaped is named CPF.
                loginView.getEmailText()?.run {
                    val isPhone = isPhoneNumber()
                    val isCpf = CpfValidator(this).isValid()
                    val argument = when {
                        containsAtSign() -> getString(R.string.login_identifier_email)
                        isCpf -> "CPF"
                        isPhone -> getString(R.string.login_identifier_phone)
                        else -> getString(R.string.login_identifier_username)
                    }
                    loginView.setErrorMessage(
                        getString(
                            R.string.login_invalid_user_site_error,
                            argument,
                            countryName
                        )
                    )
                }
            }
            "user_site_platform_mismatch" -> loginView.setErrorMessage(
                getString(R.string.login_user_site_platform_mismatch)
            )
        }
    }

    /**
     * True only when at least one of phone, nickname, email or legal_id carries an error code.
     */
    override fun shouldShowErrors() = identifierTypes.any { hasErrorCode(it) }

    override fun onSubmit(answer: CaptchaParams) {
        // Input is disabled first, so the identifier cannot be edited or resent while the answer
        // is submitted.
        disableInput()
        responseUpdater.submit(challengeResponse, answer)
    }

    override fun startActivityWithResponse(challengeIntent: Intent) {
        // Nothing is launched while the challenge response has no responses. Otherwise the typed
        // identifier is matched and added first, then the base class starts the intent.
        if (challengeResponse.responses.isNotEmpty()) {
            loginView.getEmailText()?.run {
                updateResponse(this)
            }
            super.startActivityWithResponse(challengeIntent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful child result closes this screen and returns its own launch intent as the
        // result. Other result codes leave the user here.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun configureViews() {
        setupPrivacyLink()
        setupCopyrightFooter()
    }

    private fun setupPrivacyLink() {
        val platform = Platform.ofId(challengeResponse.getNavigation()?.platformId)
        val siteId = challengeResponse.embedded.login.navigation.siteId
        // The privacy URL is resolved from the navigation's platform id and site id.
        val privacyUrl = SiteNameResolver().getSiteName(this, siteId, platform)

        val clickListener =
            View.OnClickListener { view -> this.openPrivacyUrl(privacyUrl, this, view) }

        privacyLink?.let {
            it.setTextColor(ContextCompat.getColor(applicationContext, R.color.login_privacy_link_text))
            it.setOnClickListener(clickListener)
        }
    }

    private fun setupCopyrightFooter() {
        // The footer text carries a "{0}" placeholder for the current year
        val year = getString(R.string.login_copyright_footer).replace("{0}", Calendar.getInstance().get(Calendar.YEAR).toString())
        copyrightText?.text = year
    }

    private fun updateResponse(usernameInput: String) {
        // If no response matches the built answer, the NoSuchElementException is logged and the
        // challenge response stays unchanged.
        val answer = createRequest(usernameInput)
        try {
            val response = responseUpdater.findMatchingResponse(answer, challengeResponse)
            challengeResponse.addResponse(response)
        } catch (e: NoSuchElementException) {
            CrashTracker.logException(
                TrackableException("fail to update response from LoginIdentificationActivity input", e)
            )
        }
    }

    private fun getActiveButton(): View {
        return if (registrationShown) {
            secondaryButton
        } else {
            primaryButton
        }
    }

    override fun getInputValue() = loginView.getEmailText()

    override fun getSecondaryValue() = "identification"

    private fun isUsernameVisible(): Boolean {
        // A missing username_visibility element counts as visible.
        return challengeResponse.getDataElement("username_visibility")?.asBoolean ?: true
    }

    private fun getLandingUrl(): String {
        return "meli://hub/landing"
    }

    private fun setupConstrainedView(registrationShown: Boolean) {
        // The secondary button always gets the registration handler. When registration is not
        // shown, the button is disabled and hidden.
        loginView.setSecondaryClickListener(onCancelClick(this))
        if (!registrationShown) {
            loginView.run {
                disableSecondaryButton()
                hideSecondaryButton()
            }
        }
    }

    private fun hideLinkViews() {
        helpContainer?.visibility = View.GONE
        cardItems?.visibility = View.GONE
    }

    private fun openPrivacyUrl(privacyUrl: String, activity: LoginIdentificationActivity, view: View) {
        // The privacy URL travels as the url query parameter of an internal webview link, and
        // appendQueryParameter encodes it.
        val parse = Uri.parse("meli://lgn/webview").buildUpon().appendQueryParameter("url", privacyUrl).build()
        activity.startActivity(PackageIntent(activity.applicationContext, parse))
    }

    private fun observeViewModel() {
        viewModel?.deeplinkUri?.observe(this) { uri: Uri ->
            showHelpLink(this, uri)
        }
        viewModel?.listItems?.observe(
            this,
            { delegate: AndesListDelegate ->
                showCardItems(
                    this,
                    delegate
                )
            }
        )
    }

    private fun initViewModel() {
        // Obtained through ViewModelProvider for this activity, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(DeeplinkViewModel::class.java)
    }

    private fun readRegistrationShown(savedInstanceState: Bundle?) {
        // Saved state wins over the intent extra, and the intent default is true. A saved bundle
        // without the key yields false, because Bundle.getBoolean defaults to false.
        registrationShown = savedInstanceState?.getBoolean("registration_shown")
            ?: intent.getBooleanExtra("registration_shown", true)
    }

    companion object {

        /**
         * The error keys checked by shouldShowErrors.
         */
        private val identifierTypes = listOf(
            "phone",
            "nickname",
            "email",
            "legal_id"
        )

        /**
         * The tracking call runs even when cardItems is null, so a presentation is recorded
         * without the list being shown.
         */
        private fun showCardItems(activity: LoginIdentificationActivity, delegate: AndesListDelegate) {
            activity.cardItems?.let {
                it.setTitleAndDelegate(activity.getString(R.string.login_dto_title), delegate)
                it.visibility = View.VISIBLE
            }
            val response = activity.challengeResponse
            activity.dataTracker.trackComplaintPresented(response)
        }

        private fun showHelpLink(activity: LoginIdentificationActivity, deeplinkUri: Uri) {
            activity.helpContainer?.let {
                it.setOnClickListener(
                    onHelpLinkClick(activity, deeplinkUri)
                )
                it.visibility = View.VISIBLE
            }
        }

        private fun onHelpLinkClick(activity: LoginIdentificationActivity, deeplinkUri: Uri) =
            View.OnClickListener {
                // The view model is told the challenge was confirmed before the deep link opens.
                activity.viewModel?.onChallengeConfirmed()
                activity.startActivity(PackageIntent(activity.applicationContext, deeplinkUri))
            }

        private fun onCancelClick(activity: LoginIdentificationActivity) =
            View.OnClickListener {
                // After tracking, registration is started for a result, and a RESULT_OK from it
                // closes this screen in onActivityResult.
                activity.clickTracker.trackRegistration()
                // Request code of the registration flow
                activity.startActivityForResult(
                    PackageIntent(activity.applicationContext, activity.registrationUri),
                    1234
                )
            }
    }
}
