/*
 * Fetches the congratulations content for the current kyc data and publishes it. A coroutine in
 * viewModelScope asks the repository, then posts the inner congrats object on success or the error
 * to errorResponse on failure.
 */
package com.quanerex.android.remedy.mvvm.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.result2.ApiResult
import app.errors.ErrorViewModel
import com.quanerex.android.remedy.dtos.Congrats
import com.quanerex.android.remedy.models.KycData
import kotlinx.coroutines.launch
import remedy.repository.CongratsRepository

class KycCongratsViewModel(private val congratsRepository: CongratsRepository,
                           private val kycData: KycData) : ErrorViewModel() {

    private val congrats = MutableLiveData<Congrats>()

    val congratsLiveData: LiveData<Congrats>
        get() = congrats

    fun requestCongrats() {
        viewModelScope.launch {
            // Only the congrats field of the response data reaches observers.
            when(val response = congratsRepository.fetchCongrats(kycData)) {
                is ApiResult.Failure -> errorResponse.value = response.error
                is ApiResult.Success -> congrats.value = response.data.congrats
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the repository instance together with this ViewModel.
        congratsRepository.clearInstance()
    }
}
