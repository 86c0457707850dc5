/*
 * Carries one multi-input challenge step. Every shared challenge field goes straight to
 * ChallengeModel, and the only addition is the list of input components built from the response.
 */
package com.quanerex.android.remedy.prinolin.challenges.multi_input

import challenge.ChallengeModel
import com.quanerex.android.remedy.prinolin.core.base.ComponentError
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel
import com.quanerex.android.remedy.prinolin.dtos.Action
import com.quanerex.android.remedy.prinolin.dtos.Explanation
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import components.ChallengeComponent

class MultiInputChallenge(
    token: String,
    trackId: String?,
    trackInitiative: String?,
    isLastChallenge: Boolean,
    validations: List<ValidationModel>,
    errors: List<ComponentError>,
    progress: ProgressModel,
    explanation: Explanation?,
    action: Action,
    userInputsModel: List<ChallengeComponent>
) : ChallengeModel(
    token,
    trackId,
    trackInitiative,
    isLastChallenge,
    validations,
    errors,
    progress,
    explanation,
    action
) {
    /**
     * Stores the constructor's list as given. MultiInputViewModel fills it from the response's
     * "ou_input" components and reads it to register and publish the inputs.
     */
    val userInputs : List<ChallengeComponent> = userInputsModel
}
