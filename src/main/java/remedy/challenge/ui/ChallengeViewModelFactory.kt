/*
 * Builds a ChallengeViewModel for the received Challenge when the requested class is
 * ChallengeViewModel or one of its supertypes, such as ViewModel; any other class throws
 * IllegalArgumentException.
 */
package remedy.challenge.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.Challenge

internal class ChallengeViewModelFactory(private val challengeReceived: Challenge) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChallengeViewModel::class.java)) {
            return ChallengeViewModel(challengeReceived) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
