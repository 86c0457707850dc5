/*
 * Loads the landing screen data for the current kyc data. A coroutine in viewModelScope calls the
 * repository, then the whole response goes to landingLiveData on success, or the error goes to
 * errorResponse on failure.
 */
package com.quanerex.android.remedy.mvvm.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.result2.ApiResult
import app.errors.ErrorViewModel
import com.quanerex.android.remedy.dtos.responses.LandingResponse
import com.quanerex.android.remedy.models.KycData
import kotlinx.coroutines.launch
import remedy.repository.LandingRepository

class KycLandingViewModel(private val landingRepository: LandingRepository,
                          private val kycData: KycData) : ErrorViewModel() {

    private val landing = MutableLiveData<LandingResponse>()

    val landingLiveData: LiveData<LandingResponse>
        get() = landing

    fun requestLanding() {
        viewModelScope.launch {
            val result = landingRepository.fetchLanding(kycData)
            // Each request fills only one of the two LiveData values.
            when(result) {
                is ApiResult.Failure -> errorResponse.value = result.error
                is ApiResult.Success -> landing.value = result.data
            }
        }
    }
}
