package challenge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.Challenge

class CardListViewModelFactory(
        private val challengeReceived: Challenge
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts CardListViewModel or any supertype of it, and every other class throws.
        if (modelClass.isAssignableFrom(CardListViewModel::class.java)) {

            // The cast holds because the check above ensures T can hold a CardListViewModel.
            @Suppress("UNCHECKED_CAST")
            return CardListViewModel(
                    challengeReceived
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
