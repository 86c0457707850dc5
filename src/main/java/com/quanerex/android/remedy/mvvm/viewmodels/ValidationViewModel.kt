/*
 * Validates challenge bodies through the repository, tagging each request with the identifier
 * given at construction. A successful result reaches observers only through the LiveData that
 * getValidationResult creates on first call. Failures are posted to the inherited errorResponse.
 * The body being edited is held in challengeBody, and onCleared releases the repository.
 */
package com.quanerex.android.remedy.mvvm.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.errors.ErrorViewModel
import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.Validation
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.ValidationResponse
import remedy.repository.ValidatorRepository
import kotlinx.coroutines.launch

class ValidationViewModel(
    private val mIdentifier: String,
    private val mRepository: ValidatorRepository
) : ErrorViewModel() {
    private val _challengeBody = MutableLiveData<ChallengeBody>()
    /**
     * This stays null until getValidationResult is called.
     */
    private var _validationResult: MutableLiveData<ValidationResponse>? = null

    override fun onCleared() {
        super.onCleared()
        mRepository.clearInstance()
    }

    // Created lazily; validation results are only delivered once this has been requested.
    fun getValidationResult(): LiveData<ValidationResponse> {
        if (_validationResult == null) _validationResult = MutableLiveData()
        return _validationResult!!
    }

    fun getChallengeBody(): LiveData<ChallengeBody> {
        return _challengeBody
    }

    fun postChallengeBody(challengeBody: ChallengeBody) {
        // Despite the method name, this assigns value synchronously, so it must be called on the
        // main thread.
        this._challengeBody.value = challengeBody
    }

    fun validateInput(body: ChallengeBody) {
        viewModelScope.launch {
            // Each call launches its own coroutine, so overlapping validations can finish in any
            // order and the last one to post wins.
            when (val result = mRepository.validate(Validation(mIdentifier, body))) {
                is ApiResult.Success -> _validationResult?.postValue(result.data)
                is ApiResult.Failure -> errorResponse.postValue(result.error)
            }
        }
    }
}
