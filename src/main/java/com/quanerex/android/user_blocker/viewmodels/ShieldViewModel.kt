/*
 * Fetches the shield for a flow id on the IO dispatcher and exposes it as LiveData, emitting
 * Loading first and then whatever Resource the repository returns. Clearing the ViewModel also
 * calls the repository's clearInstance after the base class disposes its subscriptions.
 */
package com.quanerex.android.user_blocker.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository
import com.quanerex.android.user_blocker.dtos.responses.ShieldResponse
import repository.Resource
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShieldViewModel(private val repository: ZalroLioRepository) : DisposableViewModel() {
    private val result = MutableLiveData<Resource<ShieldResponse, ErrorResponse>>()

    override fun onCleared() {
        super.onCleared()
        repository.clearInstance()
    }

    fun getResult(): LiveData<Resource<ShieldResponse, ErrorResponse>> = result

    fun loadShield(flowId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(Resource.Loading())
            // A null flowId is passed to the repository unchanged.
            result.postValue(repository.getShield(flowId))
        }
    }
}
