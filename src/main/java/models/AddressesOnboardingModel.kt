package models

import com.quanerex.android.remedy.prinolin.challenges.addresses.model.AddressesFormModel
import com.quanerex.android.remedy.prinolin.core.base.ChallengeStep
import com.quanerex.android.remedy.prinolin.core.base.ComponentError
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel

/**
 * The addresses step: its progress and the address form that it runs.
 */
class AddressesOnboardingModel(
    token: String,
    trackId: String?,
    trackInitiative: String?,
    isLastChallenge: Boolean,
    validations: List<ValidationModel>,
    errors: List<ComponentError>,
    val progress: ProgressModel,
    val addressesForm: AddressesFormModel
) : ChallengeStep(token, trackId, trackInitiative, isLastChallenge, validations, errors)
