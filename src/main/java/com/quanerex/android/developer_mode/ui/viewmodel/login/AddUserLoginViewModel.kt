/*
 * Publishes the outcome of adding a developer-mode user login for a screen to observe. addUser
 * starts a coroutine on the IO dispatcher that first publishes Loading, then forwards each result
 * from the repository's callback to the same LiveData.
 */
package com.quanerex.android.developer_mode.ui.viewmodel.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.result2.Result2
import core.result2.LoginStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login2.LoginRepository

class AddUserLoginViewModel(private val loginUserRepository: LoginRepository) : ViewModel() {
    /**
     * Callers get it only as read-only LiveData through getLoginResults, so this view model is its
     * only writer.
     */
    private val loginResults = MutableLiveData<Result2<LoginStatus>>()

    fun getLoginResults(): LiveData<Result2<LoginStatus>> {
        return loginResults
    }

    fun addUser(name: String, username: String, password: String, status: Boolean) {
        launchAddUser(name, username, password, status)
    }

    private fun launchAddUser(name: String, username: String, password: String, status: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is needed because this runs on an IO thread, where setValue is not
                // allowed.
                loginResults.postValue(Result2.Loading)
                loginUserRepository.loginWithValidation(name, username, password, status) { result ->
                    loginResults.postValue(result)
                }
            }
        }
    }

}
