/*
 * Fetches a web URL from the injected source on a background thread and exposes the outcome as
 * observable state: after getWebViewPath is called, observers of getWebViewPathLiveData see
 * Loading, then the Result2 that the source returns.
 */
package com.quanerex.android.developer_mode.ui.viewmodel.webviewlab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.webview.WebUrlSource
import core.result2.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WebViewLabViewModel(private val webViewLabRepository: WebUrlSource) : ViewModel() {
    private val webViewPath = MutableLiveData<Result2<String>>()

    fun getWebViewPath() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is needed rather than setValue because this block runs on the IO
                // dispatcher, off the main thread.
                webViewPath.postValue(Result2.Loading)
                webViewPath.postValue(webViewLabRepository.getUrl())
            }
        }
    }

    fun getWebViewPathLiveData(): LiveData<Result2<String>> = webViewPath
}
