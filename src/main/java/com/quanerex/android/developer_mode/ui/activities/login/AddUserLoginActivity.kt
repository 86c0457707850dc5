/*
 * Collects a display name, username, password and a status switch for a new login user and passes
 * them to a view model that saves it. onCreate binds the views first, then builds the view model,
 * and only then wires up the screen and starts observing, because later steps use the lateinit
 * fields set before them. A button tap runs validation, which either flags the first empty
 * required field or prepares the screen and calls the view model. Results observed from the view
 * model then drive the button's loading state and a success or error snackbar, and success closes
 * the screen.
 */
package com.quanerex.android.developer_mode.ui.activities.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.developermode.SnackbarHelper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import com.quanerex.android.developer_mode.ui.viewmodel.login.AddUserLoginViewModel
import core.result2.ErrorKind
import core.result2.Result2
import core.result2.LoginStatus
import di.LoginFactory
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class AddUserLoginActivity : DeveloperModeActivity() {
    private lateinit var viewModel: AddUserLoginViewModel
    private lateinit var nameTextField: AndesTextfield
    private lateinit var userNameTextField: AndesTextfield
    private lateinit var passwordTextField: AndesTextfield
    private lateinit var loginUserStatusSwitch: SwitchCompat
    private lateinit var loginButton: AndesButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_user_login)
        bindViews()
        // The factory builds the view model with a login repository from LoginFactory.
        // ViewModelProvider keeps one instance for this activity across configuration changes, so
        // the factory runs only when no instance exists yet. The unchecked cast holds because only
        // AddUserLoginViewModel is requested.
        viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    AddUserLoginViewModel(LoginFactory(this@AddUserLoginActivity).createLoginRepository()) as T
            },
        )[AddUserLoginViewModel::class.java]

        setupView()
        observeViewModel()
    }

    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar up arrow triggers back navigation, but every item is reported as
        // handled because the method always returns true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Each lookup throws if its id is missing from the layout, so a layout mismatch fails at
     * startup rather than later on first use.
     */
    private fun bindViews() {
        nameTextField = requireViewById(ViewIds.login_name_input)
        userNameTextField = requireViewById(ViewIds.login_username_input)
        passwordTextField = requireViewById(ViewIds.login_password_input)
        loginButton = requireViewById(ViewIds.login_add_user_save_button)
        loginUserStatusSwitch = requireViewById(ViewIds.login_user_status_switch)
    }

    /**
     * Clears an error left by an earlier failed validation.
     */
    private fun resetPasswordField() {
        passwordTextField.state = AndesTextfieldState.IDLE
        passwordTextField.helper = ""
    }

    private fun resetUserNameField() {
        userNameTextField.state = AndesTextfieldState.IDLE
        userNameTextField.helper = ""
    }

    /**
     * Checks run in order and stop at the first empty field. With both fields empty, only the
     * username shows an error, and an error already on the other field stays until the next submit
     * resets both fields. Only the username and password are required; the display name is not.
     */
    private fun validateInputs() {
        when {
            userNameTextField.text.isNullOrEmpty() -> {
                userNameTextField.state = AndesTextfieldState.ERROR
                userNameTextField.helper = getString(StringIds.login_empty_username_error)
            }
            passwordTextField.text.isNullOrEmpty() -> {
                passwordTextField.state = AndesTextfieldState.ERROR
                passwordTextField.helper = getString(StringIds.login_empty_password_error)
            }
            else -> {
                submitLogin()
            }
        }
    }

    private fun setupView() {
        supportActionBar?.run {
            title = getString(StringIds.login_add_user_title)
            setDisplayHomeAsUpEnabled(true)
        }

        // Username input is passed through an all-caps filter.
        userNameTextField.setTextFilter(InputFilter.AllCaps())

        loginButton?.setOnClickListener {
            validateInputs()
        }
    }

    private fun submitLogin() {
        prepareLogin()
        // The display name falls back to the username when left blank
        if (nameTextField.text.isNullOrEmpty()) {
            // Writing into the field itself means the fallback name is also visible on screen
            // after submitting.
            nameTextField.text = userNameTextField.text
        }
        viewModel.addUser(
            name = nameTextField.text.toString(),
            username = userNameTextField.text.toString(),
            password = passwordTextField.text.toString(),
            status = loginUserStatusSwitch.isChecked,
        )
    }

    /**
     * Loading is turned on here, before the view model reports anything, so the button is busy
     * from the tap onward. Errors are cleared because validation just passed.
     */
    private fun prepareLogin() {
        resetUserNameField()
        resetPasswordField()
        hideKeyboard()
        loginButton.setLoading(true)
    }

    private fun hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden.
        currentFocus?.let { view ->
            val imm: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun observeViewModel() {
        // Observing with the activity as owner delivers results only while it is active and
        // removes the observer when it is destroyed.
        viewModel.getLoginResults().observe(this) {
            handleLoginState(it)
        }
    }

    /**
     * Every branch except Loading turns loading off, so the button becomes usable again after
     * either outcome.
     */
    private fun handleLoginState(it: Result2<LoginStatus>) {
        return when (it) {
            is Result2.Loading -> {
                loginButton.setLoading(true)
            }
            is Result2.Success -> {
                showSaveSuccess()
                loginButton.setLoading(false)
            }
            is Result2.Failure -> {
                showLoginError(it)
                loginButton.setLoading(false)
            }
            else -> {
                // Any state other than the three handled ones is only logged before loading is
                // turned off.
                Log.e("Developer Mode", "Progress running")
                loginButton.setLoading(false)
            }
        }
    }

    private fun showLoginError(failure: Result2.Failure) {
        val snackBarHelper = SnackbarHelper
        // Each known ErrorKind maps to its own string. Any other exception type falls to the
        // generic message, so a newly added kind still shows text until it gets its own branch.
        val failureMessage = when (failure.exception) {
            is ErrorKind.ConnectionError -> getString(StringIds.login_connection_error)
            is ErrorKind.AttemptsExceeded -> getString(StringIds.login_attempts_exceeded)
            is ErrorKind.EmptyCredentials -> getString(StringIds.login_empty_credentials)
            is ErrorKind.InvalidOneTimePassword -> getString(StringIds.login_invalid_one_time_password)
            is ErrorKind.InvalidPassword -> getString(StringIds.login_invalid_password)
            is ErrorKind.InvalidSocialToken -> getString(StringIds.login_invalid_social_token)
            is ErrorKind.OperatorNotSupported -> getString(StringIds.login_operator_not_supported)
            is ErrorKind.SingleSignOnError -> getString(StringIds.login_single_sign_on_error)
            is ErrorKind.UnknownError -> getString(StringIds.login_unknown_error)
            is ErrorKind.UserNotFound -> getString(StringIds.login_user_not_found)
            is ErrorKind.InvalidUserData -> getString(StringIds.login_user_validate_data)
            is ErrorKind.TestUserOnly -> getString(StringIds.login_test_user_only_valid)
            else -> {
                getString(StringIds.login_error_not_detected)
            }
        }
        snackBarHelper.show(
            context = this,
            rootView = window.decorView.requireViewById(android.R.id.content),
            type = AndesSnackbarType.ERROR,
            title = failureMessage,
            duration = AndesSnackbarDuration.NORMAL,
        )
    }

    private fun showSaveSuccess() {
        val snackBarHelper = SnackbarHelper
        snackBarHelper.show(
            context = this,
            rootView = window.decorView.requireViewById(android.R.id.content),
            type = AndesSnackbarType.SUCCESS,
            title = getString(StringIds.login_success_save_user_message),
            duration = AndesSnackbarDuration.NORMAL,
        )

        // The screen closes right after the success message is shown, so a successful save returns
        // the user to the previous screen.
        finish()
    }
}
