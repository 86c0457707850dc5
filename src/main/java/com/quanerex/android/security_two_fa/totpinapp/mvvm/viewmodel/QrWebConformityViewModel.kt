/*
 * Drives a screen where the user confirms or cancels a challenge that arrives through a deep link.
 * handleDeepLink reads the challenge id and the web-mobile flag, and every tracking or network
 * method then depends on them. contextDeepLinkValidation loads the challenge context and publishes
 * it along with the screen state. confirmValidationProcess sends the user's decision on that same
 * stored context and publishes a result. Failures from either call are mapped and published on
 * errorLiveData. The tracking methods send events tagged with the challenge id, the group id and
 * the flow type.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.mvvm.ConformityContext
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.ConformityTexts
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.SuccessEnum
import com.quanerex.android.security_two_fa.totpinapp.process.ValidationProcess
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityActionsTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityTypeTrack
import app.conformity.ConformityDataTrack
import app.conformity.ConformityTracker
import errors.ErrorMapper
import resource.Resource
import app.totp.ui.ConformityErrorUIState as ConformityErrorUiState
import app.totp.ui.ConformityResultUIState as ConformityResultUiState
import app.totp.ui.ConformityUIState as ConformityUiState
import totp.flow.DispatcherProvider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class QrWebConformityViewModel(
    private val validationProcess: ValidationProcess,
    private val groupIdProvider: GroupIdProvider,
    private val trackBuilder: ConformityTracker = ConformityTracker(),
    private val dispatchers: DispatcherProvider = object : DispatcherProvider {}
) : ViewModel() {

    private val _screenLiveData = MutableLiveData<ConformityUiState>()
    val screenLiveData: LiveData<ConformityUiState> = _screenLiveData

    // Only contextDeepLinkValidation fills this, and confirmValidationProcess needs it to be
    // filled.
    private val _contextLiveData = MutableLiveData<Resource<ConformityContext>>()
    val contextLiveData: LiveData<Resource<ConformityContext>> = _contextLiveData

    private val _resultLiveData = MutableLiveData<ConformityResultUiState>()
    val resultLiveData: LiveData<ConformityResultUiState> = _resultLiveData

    private val _errorLiveData = MutableLiveData<ConformityErrorUiState>()
    val errorLiveData: LiveData<ConformityErrorUiState> = _errorLiveData

    // handleDeepLink assigns this. Any tracking or validation call made before that throws
    // UninitializedPropertyAccessException.
    lateinit var challengeId: String
    // This is true when the deep-link path contains "web-mobile". It selects the tracked flow type
    // and the kind of success.
    var webMobile = false


    /**
    * Gestiona un QR
    */

    fun trackUri(uri: Uri?) {
        // A null uri still sends an event, because Kotlin's toString on null gives the text "null"
        // as the referrer.
        val flow = if (webMobile) ConformityTypeTrack.WEB_MOBILE.value else ConformityTypeTrack.QR_TOKEN.value

        trackBuilder
            .trackConformity(ConformityDataTrack(id = this.challengeId, groupId = groupIdProvider.getOrCreateGroupId(), conformityType = flow, referrer = uri.toString()))
            .send()
    }

    fun handleDeepLink(uri: Uri?){
        // If uri, the challengeId query parameter or the path is null, the !! operators throw
        // NullPointerException, and challengeId stays unset.
        challengeId = uri!!.getQueryParameter("challengeId")!!
        webMobile = uri.path!!.contains("web-mobile")
    }

     /**
      * Trackeos
     */

    private fun sendTrack(action: String) {
        val flow = if (webMobile) ConformityTypeTrack.WEB_MOBILE.value else ConformityTypeTrack.QR_TOKEN.value

        trackBuilder
            .trackOnClick(ConformityDataTrack(id = this.challengeId, groupId = groupIdProvider.getOrCreateGroupId(), conformityType = flow, action = action))
            .send()
    }

    // A call with no argument records a cancel.
    fun trackConfirmation(isConfirm: Boolean = false) {
        val action =
            if (isConfirm) ConformityActionsTrack.CONFIRM.value
            else ConformityActionsTrack.CANCEL.value
        sendTrack(action)
    }

    fun trackClose(): Unit = sendTrack(ConformityActionsTrack.CLOSE.value)


    /**
     * Resolucion de posibles resultados
     */
    fun resolveSuccess(isConfirm: Boolean) : SuccessEnum =
        when {
            // The order of the cases decides the result. A confirm without web-mobile gives the QR
            // success, a confirm with web-mobile gives the web-mobile success, and any refusal
            // gives CANCEL whatever the flag is.
            isConfirm && !webMobile -> SuccessEnum.SUCCESS_QR_TOKEN
            isConfirm -> SuccessEnum.SUCCESS_WEB_MOBILE
            else -> SuccessEnum.CANCEL
        }


    fun confirmValidationProcess(isConfirm: Boolean = false) {
        viewModelScope.launch {
            // When no context has been loaded, nothing is sent and none of the LiveData fields
            // emit. Otherwise the approved flag is written into the same object that
            // contextLiveData exposes.
            _contextLiveData.value?.data?.let { contextData ->
                contextData.approved = isConfirm

                validationProcess.completeValidation(challengeId, contextData, webMobile)
                    .flowOn(dispatchers.dispatcher)
                    .catch { error ->
                        val apiError = ErrorMapper.map(error)
                        _errorLiveData.value = ConformityErrorUiState(
                            challengeId = this@QrWebConformityViewModel.challengeId,
                            error = apiError
                        )
                    }
                    .collect {
                        // The flow name is read again from the context stored now, not from
                        // contextData. The !! operators throw if that value or its data has been
                        // cleared to null in the meantime.
                        val flowName = _contextLiveData.value!!.data!!.flow
                        // Each value that completeValidation emits posts one result, and the
                        // result's outcome depends only on isConfirm and webMobile.
                        _resultLiveData.value = ConformityResultUiState(
                            isSuccess = resolveSuccess(isConfirm),
                            challengeId = this@QrWebConformityViewModel.challengeId,
                            flow = flowName
                        )
                    }
            }
        }
    }



    // The Android context is used only to resolve localized texts and icons.
    fun contextDeepLinkValidation(context: Context) {
        viewModelScope.launch {

            validationProcess.getContextData(challengeId)
                .flowOn(dispatchers.dispatcher)
                .catch { error ->
                    val apiError = ErrorMapper.map(error)
                    _errorLiveData.value = ConformityErrorUiState(
                        challengeId = this@QrWebConformityViewModel.challengeId,
                        error = apiError
                    )
                }
                .collect { contextData ->

                    // Actualizar el contexto
                    contextData.operation = ConformityTexts.getOperationTitle(contextData.operation, context)
                    // The operation is replaced by its localized title before the context is
                    // published. This stored object is the one that confirmValidationProcess later
                    // changes and sends.
                    _contextLiveData.value = Resource(contextData)

                    // Obtener icono del dispositivo y verificar
                    val deviceIcon = ConformityTexts.getConformityIcon(webMobile, contextData.isNative, context)

                    // When no icon resolves, the screen state is not posted, even though
                    // contextLiveData has already been updated above.
                    if (deviceIcon != null) {

                        val screenState = ConformityUiState(
                            title = ConformityTexts.getConformityTitle(contextData, context, contextData.isNative),
                            device = contextData.browser,
                            location = ConformityTexts.getLocationOrDefault(contextData.location, context),
                            locationTitle = ConformityTexts.getLocationTitle(context),
                            deviceTitle = ConformityTexts.getTitleForSource(contextData.isNative, context),
                            isWebMobile = webMobile,
                            deviceIcon = deviceIcon,
                            locationIcon = ConformityTexts.getLocationIcon(context)
                        )

                        _screenLiveData.value = screenState
                    }

                }
        }
    }




}
