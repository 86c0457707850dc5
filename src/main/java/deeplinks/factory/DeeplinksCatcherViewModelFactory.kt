/*
 * Builds the deep-link catcher view model for a ViewModelProvider and gives it a repository from
 * the injector. A request for any other class is rejected.
 */
package deeplinks.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.mivitra.deeplinks.viewmodel.DeeplinksCatcherViewModel
import com.quanerex.android.mivitra.di.WebKitInjector

class DeeplinksCatcherViewModelFactory() : ViewModelProvider.Factory {

    companion object

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = if (modelClass == DeeplinksCatcherViewModel::class.java) {
        DeeplinksCatcherViewModel(WebKitInjector.createRepository()) as T
    } else {
        // Fails with IllegalArgumentException naming the requested class, so a wrong request shows
        // up at creation time.
        throw IllegalArgumentException("ViewModel not supported  " + modelClass.simpleName)
    }
}
