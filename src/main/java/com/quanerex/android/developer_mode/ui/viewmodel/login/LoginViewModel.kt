/*
 * Holds login state for the UI as read-only LiveData, each backed by a private mutable holder.
 * Login and logout first post Loading, then call the repository. Each repository callback posts
 * its result and then reloads the saved email into loggedUser. The user list and the logged user
 * are read from the same repository.
 */
package com.quanerex.android.developer_mode.ui.viewmodel.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerex.android.developer_mode.data.model.login.LoginUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login2.LoginRepository
import core.result2.Result2
import core.result2.LoginStatus

class LoginViewModel(private val loginRepository: LoginRepository) : ViewModel() {
    /**
     * Only this class writes these holders, always through postValue; the UI observes the matching
     * public getters below.
     */
    private val _users = MutableLiveData<Result2<List<LoginUser>>>()
    private val _loginResult = MutableLiveData<Result2<LoginStatus>>()
    private val _logoutResult = MutableLiveData<Result2<LoginStatus>>()
    private val _loggedUser = MutableLiveData<Result2<String>>()

    val users: LiveData<Result2<List<LoginUser>>>
        get() = _users

    val loginLiveData: LiveData<Result2<LoginStatus>>
        get() = _loginResult

    val logoutLiveData: LiveData<Result2<LoginStatus>>
        get() = _logoutResult

    val loggedUser: LiveData<Result2<String>>
        get() = _loggedUser

    /**
     * Removes the given user through the repository, then refreshes loggedUser from the saved
     * email.
     */
    fun saveLoggedUser(loginUser: LoginUser) {
        loginRepository.removeUser(loginUser)
        updateLoggedUser()
    }

    /**
     * The email comes back through a callback, and postValue lets this run on any thread.
     */
    private fun loadLoggedUser() {
        loginRepository.getSavedEmail {
            _loggedUser.postValue(it)
        }
    }

    fun loadUsers() {
        _users.postValue(loginRepository.getAddedUsers())
    }

    fun login(name: String, username: String, password: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Loading is posted before addUser, so observers see it ahead of the real result.
                _loginResult.postValue(Result2.Loading)
                loginRepository.addUser(name, username, password) {
                    _loginResult.postValue(it)
                    // Reloading after the result keeps loggedUser in step with the new session.
                    loadLoggedUser()
                }
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _logoutResult.postValue(Result2.Loading)
                loginRepository.logout {
                    _logoutResult.postValue(it)
                    loadLoggedUser()
                }
            }
        }
    }

    /**
     * Starts the reload in viewModelScope on Dispatchers.IO rather than on the caller's thread.
     */
    fun updateLoggedUser() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadLoggedUser()
            }
        }
    }
}
