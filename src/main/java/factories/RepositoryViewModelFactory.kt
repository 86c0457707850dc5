package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository

/**
 * Builds the user blocker's view models, each on the repository.
 */
class RepositoryViewModelFactory(private val repository: ZalroLioRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(ZalroLioRepository::class.java).newInstance(repository)
}
