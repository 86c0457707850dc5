package com.quanerex.android.user_blocker.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse
import core.Resource2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RedirectViewModel(private val repository: ZalroLioRepository) : DisposableViewModel() {
    private val result = MutableLiveData<Resource2<RedirectResponse>>()

    override fun onCleared() {
        super.onCleared()
        repository.clearInstance()
    }

    val getResult: LiveData<Resource2<RedirectResponse>>
        get() = result

    fun loadRemoteRedirect() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this coroutine runs on the IO dispatcher, not the main
            // thread.
            result.postValue(Resource2.Loading())

            val response = repository.getRemoteRedirect()
            // The deeplink is saved only when the call succeeds and asks for it, before observers
            // get the result.
            if (response is Resource2.Success && response.data.saveState) {
                repository.saveDeeplink(response.data.deeplink, response.data.expirationDelay)
            }

            result.postValue(response)
        }
    }
}
