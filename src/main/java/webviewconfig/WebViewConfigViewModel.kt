/*
 * ViewModel that loads web-view config rows from WebViewConfigRepository into LiveData and saves
 * single rows back to the repository.
 */
package webviewconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import core.result2.Result2
import developermode.WebViewConfigRepository

internal class WebViewConfigViewModel(
    private val webViewConfigRepository: WebViewConfigRepository
) : ViewModel() {

    private val _webViewConfigs: MutableLiveData<Result2<List<WebViewConfigRow>>> =
        MutableLiveData()

    val webViewConfigs: LiveData<Result2<List<WebViewConfigRow>>>
        get() = _webViewConfigs

    fun loadWebViewConfigs() {
        // setValue publishes synchronously, so this must be called on the main thread.
        _webViewConfigs.setValue(webViewConfigRepository.getConfigs())
    }

    fun setWebViewConfig(webViewConfigRow: WebViewConfigRow) {
        // Saving does not refresh webViewConfigs; call loadWebViewConfigs again to publish the
        // change.
        webViewConfigRepository.save(webViewConfigRow)
    }
}
