/*
 * Loads the remote redirect on the IO dispatcher and exposes it through LiveData, emitting Loading
 * first and then the repository's Resource. When the result is a Success whose body asks to save
 * state, the deeplink and its expiration delay are stored before the result is posted. Clearing
 * the ViewModel also calls the repository's clearInstance.
 */
package com.quanerex.android.user_blocker.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse
import repository.Resource
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RedirectViewModel(private val repository: ZalroLioRepository) : DisposableViewModel() {
    private val result = MutableLiveData<Resource<RedirectResponse, ErrorResponse>>()

    override fun onCleared() {
        super.onCleared()
        repository.clearInstance()
    }

    fun getResult(): LiveData<Resource<RedirectResponse, ErrorResponse>> = result

    fun loadRemoteRedirect() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this coroutine runs off the main thread.
            result.postValue(Resource.Loading())

            val response = repository.getRemoteRedirect()
            if (response is Resource.Success && response.value.saveState) {
                repository.saveDeeplink(response.value.deeplink, response.value.expirationDelay)
            }

            result.postValue(response)
        }
    }
}
