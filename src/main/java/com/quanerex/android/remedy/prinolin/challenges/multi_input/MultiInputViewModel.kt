package com.quanerex.android.remedy.prinolin.challenges.multi_input

import androidx.lifecycle.MutableLiveData
import challenge.ChallengeViewModel
import com.google.gson.JsonArray
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.dtos.UserInput
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUMultiComponent
import component.ChallengeComponent
import extensions.useValue
import json.GsonProvider
import mapper.fromComponent
import mapper.mapToProgressModel
import mapper.mapToValidationsModel
import remedy.util.JsonRequestBuilder
import app.tracking5.ChallengeTracker
import app.tracking5.EventFilter
import tracking.TrackingEvent
import app.validation4.ValidationRunner

class MultiInputViewModel(
    challengeResponse: ChallengeResponse,
    validationOrchestrator: ValidationRunner,
    val componentManager: JsonRequestBuilder,
    tracker: ChallengeTracker,
    trackableFilter: EventFilter,
    componentInputs: Map<String, Any>
) : ChallengeViewModel<OUMultiComponent, MultiInputChallenge>(
    challengeResponse,
    validationOrchestrator,
    tracker,
    trackableFilter,
    componentInputs
) {

    /**
     * Starts as an empty list. initWidgets replaces it with the step's parsed inputs, and
     * onClicked reads whatever list it holds at that moment.
     */
    val userInputsLiveData = MutableLiveData<List<ChallengeComponent>>(ArrayList())

    override fun getChallengeClass() = OUMultiComponent::class.java

    override fun buildChallenge(ouChallenge: OUMultiComponent) = MultiInputChallenge(
        ouChallenge.token,
        ouChallenge.trackId,
        ouChallenge.trackInitiative,
        ouChallenge.isLastChallenge,
        mapToValidationsModel(ouChallenge.validations),
        mapToErrorModel(ouChallenge.errors),
        mapToProgressModel(ouChallenge.progress),
        ouChallenge.explanation,
        ouChallenge.mainAction,
        parseUserInputs(ouChallenge.components)
    )

     override fun initWidgets() {
        step.useValue {
            userInputsLiveData.q(userInputs)
        }
    }

    override fun registerUserComponents() {
        step.useValue {
            userInputs.forEach { input ->
                addComponent(input)
            }
        }
    }

    /**
     * Runs only this component's own validations. validateChallenge runs the step-wide list
     * instead.
     */
    fun onInputChanged(input: ChallengeComponent) {
        validate(input.validations)
    }

    fun validateChallenge() {
        step.useValue {
            validate(validations)
        }
    }

    // Keeps only the components of type "ou_input" and maps them to input models.
    private fun parseUserInputs(components: JsonArray): List<ChallengeComponent> {
        val gson = GsonProvider.createGson()
        val inputs = mutableListOf<ChallengeComponent>()
        components.forEach {
            // Components of any other type are dropped, so an empty or input-free array yields an
            // empty list. Kept inputs stay in array order.
            if (it.q() && it.g().C("type").m() == "ou_input") {
                val input = gson.fromJson(
                    it.toString(),
                    UserInput::class.java
                )
                inputs.add(
                    ChallengeComponent(
                        input.id,
                        input.type,
                        input.trackId,
                        fromComponent(input),
                        input.title,
                        input.inputType,
                        input.value,
                        input.hint,
                        input.helper,
                        input.capitalLetters
                    )
                )
            }
        }
        return inputs
    }

    /**
     * The base handling runs first. Then every current input's id and value is written into
     * componentManager in list order, before the built JSON is posted.
     */
    override fun onClicked(event: TrackingEvent) {
        super.onClicked(event)
        userInputsLiveData.f().useValue {
            forEach {
                componentManager.putString(it.id, it.value)
            }
            snackMessages.q(
                componentManager.toJson()
            )
        }
    }
}
