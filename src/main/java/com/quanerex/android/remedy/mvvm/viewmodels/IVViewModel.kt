/*
 * Uploads identity check files picked as content Uris and publishes the outcome. Uris become
 * multipart parts through UriFileUtils, and a coroutine in viewModelScope sends them with the kyc
 * data and flow name. The result goes to ivResponseLiveData on success or to errorResponse on
 * failure. Both public upload methods end in the same private upload, and the repository instance
 * is cleared in onCleared.
 */
package com.quanerex.android.remedy.mvvm.viewmodels

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.remedy.utils.UriFileUtils
import app.result2.ApiResult
import app.errors.ErrorViewModel
import com.quanerex.android.remedy.dtos.responses.IVResponse
import com.quanerex.android.remedy.models.KycData
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import remedy.repository.IdentityRepository

class IVViewModel(private val ivRepository: IdentityRepository,
                  private val kycData: KycData) : ErrorViewModel() {

    private val ivResponse = MutableLiveData<IVResponse>()
    val ivResponseLiveData: LiveData<IVResponse>
        get() = ivResponse

    override fun onCleared() {
        super.onCleared()
        ivRepository.clearInstance()
    }

    fun uploadFiles(context: Context, uris: List<Uri>, flow: String, component: String?) {
        // With no component name, every part uses the name "files".
        val actualComponent = component ?: "files"
        val partList = UriFileUtils.createMultipartParts(
            context.contentResolver,
            actualComponent,
            uris
        )
        upload(partList, flow)
    }

    fun uploadFileMap(context: Context, uriMap: Map<String, List<Uri>>, flow: String) {
        val partList = mutableListOf<MultipartBody.Part>()
        // Each map key names the parts for its Uris, so {"front": [a], "back": [b, c]} yields
        // parts for a, b and c in entry order.
        uriMap.entries.forEach { entry ->
            partList.addAll(
                UriFileUtils.createMultipartParts(
                context.contentResolver,
                entry.key,
                entry.value
                ))
        }
        upload(partList, flow)
    }

    private fun upload(partList: List<MultipartBody.Part>, flow: String) {
        // The coroutine is cancelled with viewModelScope when the ViewModel is cleared, so no
        // LiveData update happens after that.
        viewModelScope.launch {
            val response = ivRepository.uploadIvFiles(kycData, partList, flow)
            // Each call sets only one of the two LiveData values.
            when (response) {
                is ApiResult.Failure -> errorResponse.value = response.error
                is ApiResult.Success -> ivResponse.value = response.data
            }
        }
    }
}
