/*
 * Builds the MultiInputViewModel for a challenge response. It reads the token and tracking values
 * from the challenge's valmeVex data and uses an empty string for each missing key.
 */
package com.quanerex.android.remedy.prinolin.challenges.multi_input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import extensions.getStringOrDefault
import remedy.util.JsonRequestBuilder
import app.tracking5.ChallengeTracker
import tracking.DefaultEventFilter
import app.tracking5.EventTracker
import app.validation4.ValidationEngine

class MultiInputViewModelFactory(private val challengeResponse: ChallengeResponse) : ViewModelProvider.Factory {

    /**
     * Read once when the factory is built, and every value passed below comes from it.
     */
    private val onboardingData = challengeResponse.challenge.valmeVex

    /**
     * Any requested class gets a MultiInputViewModel, and the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        with(HashMap<String, Any>()) {
            // One HashMap serves as both the ValidationEngine's map and the view model's
            // componentInputs, so both work on the same entries.
            MultiInputViewModel(
                challengeResponse,
                ValidationEngine(this),
                JsonRequestBuilder(onboardingData.getStringOrDefault("token", "")),
                ChallengeTracker(
                    EventTracker(),
                    onboardingData.getStringOrDefault("track_id", ""),
                    onboardingData.getStringOrDefault("track_initiative", ""),
                    "multi_input",
                    onboardingData.getStringOrDefault("track_session_id", ""),
                    onboardingData.getStringOrDefault("track_session_id_from", "")
                ),
                DefaultEventFilter(),
                this
            )
        } as T
}
