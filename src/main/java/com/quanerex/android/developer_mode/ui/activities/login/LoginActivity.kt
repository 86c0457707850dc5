/*
 * Shows the stored login users in a list and lets the user log in with one, pick one to save, add
 * a new one or log out, with every action going through LoginViewModel. onCreate builds the view
 * model, then initViews creates the adapter and the views, setupObservers subscribes to four
 * LiveData streams, and initLoadingSpinner runs last. onResume asks for the user list and the
 * current logged user, and the observers turn each Result2 state into the visibility of the
 * spinner, the list, the empty message and the logged-user bar.
 */
package com.quanerex.android.developer_mode.ui.activities.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.developermode.AdapterSwipeCallback
import app.developermode.SnackbarHelper
import app.developermode.hide
import app.developermode.show
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.developer_mode.data.model.login.LoginUser
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import com.quanerex.android.developer_mode.ui.viewmodel.login.LoginViewModel
import com.quanerex.android.ui.widgets.MeliSpinner
import core.result2.Result2
import developer.login.LoginUserAdapter
import di.LoginFactory
import res.R

class LoginActivity : DeveloperModeActivity() {

    private lateinit var viewModel: LoginViewModel
    private lateinit var adapter: LoginUserAdapter
    private lateinit var loggedUserTextView: TextView
    private lateinit var list: RecyclerView
    private lateinit var loadingSpinner: MeliSpinner
    private var logoutButton: View? = null
    private var loggedUserContainer: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The factory ignores modelClass and always returns a LoginViewModel over a repository
        // from LoginFactory. ViewModelProvider calls it only when this activity's store holds no
        // LoginViewModel yet, so a recreated activity reuses the existing one.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(LoginFactory(this@LoginActivity).createLoginRepository()) as T
            }
        })[LoginViewModel::class.java]

        // initViews must run before setupObservers, because the observers use the lateinit adapter
        // and loggedUserTextView.
        initViews()
        setupObservers()
        initLoadingSpinner()
    }

    /**
     * super is not called, and true is returned for every item, so every menu click is treated as
     * consumed. Only the home (up) arrow has an effect, which is acting as back.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // This runs again each time the screen returns to the foreground, so a user added in
        // AddUserLoginActivity appears once the user comes back.
        viewModel.loadUsers()
        viewModel.updateLoggedUser()
    }

    private fun initLoadingSpinner() {
        this.loadingSpinner = requireViewById(R.id.login_user_loading_spinner)
    }

    private fun initViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.screen_title)
        loggedUserContainer = findViewById(R.id.logged_user_container)
        loggedUserTextView = requireViewById(R.id.logged_user)
        logoutButton = findViewById(R.id.logout_button)
        logoutButton?.setOnClickListener { onLogoutClick(it) }

        list = requireViewById(R.id.login_user_list)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        val users = arrayListOf<LoginUser>()
        // The adapter starts with an empty list and is filled later by observeUserList. The first
        // callback saves the chosen user and then reloads the list to show the change. The
        // trailing callback logs in with that user's name, username and password.
        adapter = LoginUserAdapter(users,
            { loginUser -> viewModel.saveLoggedUser(loginUser)
            viewModel.loadUsers() }
        ) { loginUser -> viewModel.login(loginUser.name, loginUser.username, loginUser.password) }

        list.adapter = adapter

        // Swipe gestures on rows are handed to AdapterSwipeCallback, which wraps the same adapter.
        val itemTouchHelper = ItemTouchHelper(AdapterSwipeCallback(adapter))
        itemTouchHelper.attachToRecyclerView(list)

        requireViewById<FloatingActionButton>(R.id.add_user_button)
            .apply { scaleType = ImageView.ScaleType.CENTER }
    }

    /**
     * Used while a login or logout is in progress. It shows the spinner and hides the list, the
     * empty message and the logged-user bar. Each safe call makes a missing view a no-op.
     */
    private fun resetViews() {
        findViewById<View>(R.id.login_melispinner)?.show()
        findViewById<View>(R.id.login_user_list)?.hide()
        findViewById<View>(R.id.empty_message_container)?.hide()
        loggedUserContainer?.hide()
    }

    /**
     * Success and Failure both hide the spinner and show the list again. They do not restore the
     * empty message or the logged-user bar, which stay hidden until another users or loggedUser
     * update reveals them.
     */
    private fun handleLoginStatus(result: Result2<*>) {
        when (result) {
            is Result2.Loading -> resetViews()
            is Result2.Success -> {
                findViewById<View>(R.id.login_melispinner)?.hide()
                findViewById<View>(R.id.login_user_list)?.show()
                showLoginSuccess()
            }
            is Result2.Failure -> {
                findViewById<View>(R.id.login_melispinner)?.hide()
                findViewById<View>(R.id.login_user_list)?.show()
                showErrorToast(result)
            }
            else -> Toast.makeText(this, "Error desconocido", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Follows the same Loading, Success and Failure steps as handleLoginStatus, with only the
     * success snackbar text changed.
     */
    private fun handleLogoutStatus(result: Result2<*>) {
        when (result) {
            is Result2.Loading -> resetViews()
            is Result2.Success -> {
                findViewById<View>(R.id.login_melispinner)?.hide()
                findViewById<View>(R.id.login_user_list)?.show()
                showLogoutSuccess()
            }
            is Result2.Failure -> {
                findViewById<View>(R.id.login_melispinner)?.hide()
                findViewById<View>(R.id.login_user_list)?.show()
                showErrorToast(result)
            }
            else -> Toast.makeText(this, "Error desconocido", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Swaps the list and spinner for the empty-message container and sets its text from resources.
     */
    private fun showEmptyMessage() {
        findViewById<RecyclerView>(R.id.login_user_list)?.hide()
        findViewById<View>(R.id.login_melispinner)?.hide()
        findViewById<View>(R.id.empty_message_container)?.show()
        findViewById<TextView>(R.id.empty_message_text)?.let {
            it.text = getString(R.string.empty_message)
        }
    }

    private fun showUserList() {
        findViewById<RecyclerView>(R.id.login_user_list)?.show()
        findViewById<View>(R.id.empty_message_container)?.hide()
        findViewById<View>(R.id.login_melispinner)?.hide()
    }

    private fun setupObservers() {
        observeUserList()
        observeLoginStatus()
        observeLogoutStatus()
        observeLoggedUser()

        // The add button opens AddUserLoginActivity. The refreshed list appears through onResume
        // on return.
        findViewById<FloatingActionButton>(R.id.add_user_button)?.setOnClickListener { onAddUserClick(it) }
    }

    private fun onAddUserClick(view: View) {
        val intent = Intent(this, AddUserLoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Any result that is not Success, Loading included, shows the empty message. Only Success
     * shows the list and replaces the adapter's users with result.data.
     */
    private fun observeUserList() {
        viewModel.users.observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    showUserList()
                    adapter.setUsers(result.data)
                }
                is Result2.Failure -> {
                    showEmptyMessage()
                }
                else -> {
                    showEmptyMessage()
                }
            }
        }
    }

    private fun observeLoginStatus() {
        viewModel.loginLiveData.observe(this) { result ->
            handleLoginStatus(result)
        }
    }

    private fun observeLogoutStatus() {
        viewModel.logoutLiveData.observe(this) { result ->
            handleLogoutStatus(result)
        }
    }

    private fun observeLoggedUser() {
        viewModel.loggedUser.observe(this) { result ->
            updateLoggedUser(result)
        }
    }

    /**
     * The snackbar is attached to the window's content view, so it does not depend on any view in
     * this layout.
     */
    private fun showLogoutSuccess() {
        SnackbarHelper.show(
            context = this,
            rootView = window.decorView.requireViewById(android.R.id.content),
            type = AndesSnackbarType.SUCCESS,
            title = getString(R.string.login_logout_successfully_message),
            duration = AndesSnackbarDuration.NORMAL
        )
    }

    private fun showLoginSuccess() {
        SnackbarHelper.show(
            context = this,
            rootView = window.decorView.requireViewById(android.R.id.content),
            type = AndesSnackbarType.SUCCESS,
            title = getString(R.string.login_on_success_message),
            duration = AndesSnackbarDuration.NORMAL
        )
    }

    private fun showErrorToast(result: Result2.Failure) {
        // The failure detail is read but the toast always shows a generic message
        result.exception
        Toast.makeText(this, "Error desconocido", Toast.LENGTH_LONG).show()
    }

    private fun onLogoutClick(view: View) {
        viewModel.logout()
    }

    /**
     * On Success, result.data is passed as the format argument of the greeting string. Failure or
     * any other state hides the bar.
     */
    private fun updateLoggedUser(result: Result2<*>) {
        when (result) {
            is Result2.Success -> {
                loggedUserContainer?.show()
                loggedUserTextView.text = getString(R.string.logged_user_greeting, result.data)
            }
            is Result2.Failure -> loggedUserContainer?.hide()
            else -> loggedUserContainer?.hide()
        }
    }
}
