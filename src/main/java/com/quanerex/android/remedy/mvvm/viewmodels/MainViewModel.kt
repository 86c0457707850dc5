/*
 * Keeps the state of a challenge flow and sends challenge answers to the repository. Each request
 * runs in a viewModelScope coroutine and posts its outcome to responseResult. A successful send
 * clears the remembered pending body, while a failure keeps it so retryChallenge can resend it.
 * The remaining setters and clear methods let the UI write status text, body lists, origin and
 * linkables directly. onCleared releases the repository through closeRepository.
 */
package com.quanerex.android.remedy.mvvm.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.customtabs.AccessoryEvent
import app.errors.ErrorViewModel
import app.result2.ApiResult
import remedy.challenge.LinkHandler
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.ChallengeData
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.bodies.ChallengeBodyList
import com.quanerex.android.remedy.dtos.bodies.ChallengeMultipleBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.dtos.responses.ExpectedErrorResponse
import com.quanerex.android.remedy.models.KycData
import remedy.repository.ChallengeRepository
import kotlinx.coroutines.launch

class MainViewModel(private val mChallengeRepository: ChallengeRepository, val kycData: KycData) : ErrorViewModel(), LinkHandler {
    /**
     * Bodies sent but not yet answered with success. retryChallenge resends whichever is still
     * set.
     */
    private var lastChallengeBody: ChallengeBody? = null
    private var lastChallengeMultipleBody: ChallengeMultipleBody? = null
    /**
     * Written as "initialize" by requestChallenge or set by setOrigin. getOrigin reports "unknown"
     * while it is null.
     */
    private var _origin: String? = null
    /**
     * Only setChallengeResponse writes this, but requestChallenge reads it as a guard.
     */
    private var _challengeResponse = MutableLiveData<ChallengeResponse>()
    private val _statusText = MutableLiveData<String>()
    private val _challengeBodies = MutableLiveData<List<ChallengeBody>>()
    private val _challengeBodyLists = MutableLiveData<List<ChallengeBodyList>>()
    private val _expectedErrors = MutableLiveData<List<ExpectedErrorResponse>>()
    private val _submitted = MutableLiveData<Boolean>()
    private var _responseResult = MutableLiveData<ApiResult<ChallengeResponse>>()
    private val _actions = MutableLiveData<Action>()
    private val _linkables = MutableLiveData<AccessoryEvent>()

    private fun clearPendingBodies() {
        lastChallengeMultipleBody = null
        lastChallengeBody = null
    }

    fun requestChallenge() {
        // Once a response has been stored through setChallengeResponse, further calls return
        // without sending anything.
        if (_challengeResponse.value != null) return

        _origin = "initialize"
        viewModelScope.launch {
            // Both outcomes are re-wrapped into a new ApiResult and posted, so observers of
            // responseResult see initial and later requests the same way.
            when (val result = mChallengeRepository.retryChallenge(ChallengeData(kycData))) {
                is ApiResult.Failure -> {
                    _responseResult.postValue(ApiResult.Failure(result.error))
                }
                is ApiResult.Success -> {
                    // With no pending body left, a later retryChallenge falls through to
                    // requestChallenge again.
                    clearPendingBodies()
                    _responseResult.postValue(ApiResult.Success(result.data))
                }
            }
        }
    }

    // Resends the last pending body, or requests a fresh challenge when none is pending.
    fun retryChallenge() {
        // The properties are copied into locals because mutable properties cannot be smart-cast
        // after the null checks below.
        val multipleBody = lastChallengeMultipleBody
        val singleBody = lastChallengeBody
        when {
            multipleBody != null -> sendMultipleChallenge(multipleBody)
            singleBody != null -> sendChallenge(singleBody)
            else -> requestChallenge()
        }
    }

    fun sendChallenge(challengeBody: ChallengeBody) {
        // The body is stored before the request, so a failure or an expected-error reply leaves it
        // pending for retryChallenge.
        lastChallengeBody = challengeBody
        viewModelScope.launch {
            when (val result = mChallengeRepository.fetchChallenge(ChallengeData(kycData, challengeBody))) {
                is ApiResult.Failure -> _responseResult.postValue(ApiResult.Failure(result.error))
                is ApiResult.Success -> {
                    // A non-empty errors list counts as a rejection. It is published on
                    // expectedErrors and the coroutine returns without posting submitted, clearing
                    // the body or touching responseResult. A null or empty list is handled as
                    // success.
                    result.data.errors?.let { error ->
                        if (error.isNotEmpty()) {
                            _expectedErrors.postValue(error)
                            return@launch
                        }
                    }
                    // submitted is posted before responseResult. Only this send path marks
                    // submission.
                    _submitted.postValue(true)
                    clearPendingBodies()
                    _responseResult.postValue(ApiResult.Success(result.data))
                }
            }
        }
    }

    fun sendMultipleChallenge(challengeBody: ChallengeMultipleBody) {
        lastChallengeMultipleBody = challengeBody
        viewModelScope.launch {
            // Unlike sendChallenge, the reply's errors list is not inspected and submitted is not
            // posted.
            when (val result = mChallengeRepository.fetchChallenge(ChallengeData(kycData, challengeBody))) {
                is ApiResult.Failure -> _responseResult.postValue(ApiResult.Failure(result.error))
                is ApiResult.Success -> {
                    clearPendingBodies()
                    _responseResult.postValue(ApiResult.Success(result.data))
                }
            }
        }
    }

    fun sendIVChallenge(challengeBody: ChallengeBody) {
        lastChallengeBody = challengeBody
        viewModelScope.launch {
            // This has the same flow as sendMultipleChallenge, but the single body is kept in
            // lastChallengeBody so retryChallenge resends it through sendChallenge.
            when (val result = mChallengeRepository.fetchChallenge(ChallengeData(kycData, challengeBody))) {
                is ApiResult.Failure -> _responseResult.postValue(ApiResult.Failure(result.error))
                is ApiResult.Success -> {
                    clearPendingBodies()
                    _responseResult.postValue(ApiResult.Success(result.data))
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The repository instance is released when the ViewModel is destroyed.
        closeRepository()
    }

    /**
     * This is exposed as MutableLiveData, so holders of the ViewModel can write actions
     * themselves.
     */
    val actions: MutableLiveData<Action>
        get() = _actions

    val challengeBodies: LiveData<List<ChallengeBody>>
        get() = _challengeBodies

    fun clearChallengeBodyLists() {
        // The clear and set methods below assign value synchronously, so they must run on the main
        // thread, and observers receive null when a value is cleared.
        this._challengeBodyLists.value = null
    }

    fun clearStatusText() {
        this._statusText.value = null
    }

    fun clearChallengeBodies() {
        this._challengeBodies.value = null
    }

    fun setChallengeBodyLists(valueList: List<ChallengeBodyList>) {
        this._challengeBodyLists.value = valueList
    }

    fun setStatusText(value: String) {
        this._statusText.value = value
    }

    /** A picked option is the challenge's answer. */
    fun selectOption(value: String) = setStatusText(value)

    fun setChallengeBodies(valueList: List<ChallengeBody>) {
        this._challengeBodies.value = valueList
    }

    fun postChallengeBodies(valueList: List<ChallengeBody>) {
        // postValue may be called from any thread; the value reaches observers later on the main
        // thread.
        this._challengeBodies.postValue(valueList)
    }

    override fun selectLinkable(linkable: AccessoryEvent) {
        // selectLinkable and onLinkable both funnel into setLinkable, so either LinkHandler
        // callback updates linkables.
        setLinkable(linkable)
    }

    fun setChallengeResponse(challengeResponse: ChallengeResponse) {
        this._challengeResponse.value = challengeResponse
    }

    fun setOrigin(string: String?) {
        this._origin = string
    }

    fun setLinkable(linkable: AccessoryEvent) {
        this._linkables.value = linkable
    }

    fun clearExpectedErrors() {
        // Unlike the other clear methods this uses postValue, so it can be called off the main
        // thread.
        this._expectedErrors.postValue(null)
    }

    fun closeRepository() {
        mChallengeRepository.clearInstance()
    }

    val challengeResponse: LiveData<ChallengeResponse>
        get() = this._challengeResponse

    val expectedErrors: LiveData<List<ExpectedErrorResponse>>
        get() = _expectedErrors

    val submitted: LiveData<Boolean>
        get() = _submitted

    fun getOrigin(): String {
        // This never returns null, falling back to "unknown".
        return this._origin ?: "unknown"
    }

    val linkables: MutableLiveData<AccessoryEvent>
        get() = _linkables

    val challengeBodyLists: LiveData<List<ChallengeBodyList>>
        get() = _challengeBodyLists

    override fun onLinkable(linkable: AccessoryEvent) {
        setLinkable(linkable)
    }

    val responseResult: LiveData<ApiResult<ChallengeResponse>>
        get() = _responseResult

    val statusText: LiveData<String>
        get() = _statusText
}
