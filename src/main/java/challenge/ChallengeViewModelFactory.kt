package challenge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.Challenge

class ChallengeViewModelFactory(
        private val challengeReceived: Challenge
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ChallengeViewModel or any supertype of it, and every other class throws.
        if (modelClass.isAssignableFrom(ChallengeViewModel::class.java)) {

            // The cast holds because the check above ensures T can hold a ChallengeViewModel.
            @Suppress("UNCHECKED_CAST")
            return ChallengeViewModel(
                    challengeReceived
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
