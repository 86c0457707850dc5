/*
 * Maps the incoming addresses challenge to a step model, then republishes that step's form and
 * progress through read-only LiveData for the fragment to observe. When the form flow reports a
 * chosen address, it posts a value built from the form id and that address id to snackMessages.
 */
package com.quanerex.android.remedy.prinolin.challenges.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.challenges.addresses.model.AddressesFormModel
import com.quanerex.android.remedy.prinolin.core.base.ChallengeViewModel
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUAddresses
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import remedy.util.JsonRequestBuilder
import extensions.useValue
import onboarding.addresses.AddressesMapper
import models.AddressesOnboardingModel
import app.tracking5.ChallengeTracker
import app.tracking5.EventFilter
import app.validation4.ValidationRunner

class AddressesViewModel(
    challengeResponse: ChallengeResponse,
    validationOrchestrator: ValidationRunner,
    val jsonRequestBuilder: JsonRequestBuilder,
    tracker: ChallengeTracker,
    trackableFilter: EventFilter,
    componentInputs: Map<String, Any>
) : ChallengeViewModel<OUAddresses, AddressesOnboardingModel>(
    challengeResponse,
    validationOrchestrator,
    tracker,
    trackableFilter,
    componentInputs
) {
    private val mutableProgress = MutableLiveData<ProgressModel>()
    val progress: LiveData<ProgressModel> = mutableProgress

    private val mutableAddressesForm = MutableLiveData<AddressesFormModel>()
    val addressesForm: LiveData<AddressesFormModel> = mutableAddressesForm

    override fun getChallengeType() = OUAddresses::class.java

    override fun initStep() {
        // No-op
    }

    override fun onStepReady() {
        // Inside this block addressesForm and progress resolve to the step value's members, not to
        // this class's LiveData properties of the same names; assigning them to the mutable
        // holders only type-checks because of that.
        step.useValue {
            mutableAddressesForm.value = addressesForm
            mutableProgress.value = progress
        }
    }

    /**
     * The mapper is brought into scope with with() so its toAddressesChallengeModel extension can
     * be called on the challenge.
     */
    override fun createStep(ouChallenge: OUAddresses) =
        with(AddressesMapper) { ouChallenge.toAddressesChallengeModel() }

    fun onAddressesFormFlowFinished(addressId: String) {
        step.useValue {
            // The form's id and the chosen address id are both passed to putString, and its result
            // becomes the new snackMessages value.
            snackMessages.value = jsonRequestBuilder.putString(addressesForm.id, addressId)
        }
    }
}
