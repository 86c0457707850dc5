/*
 * Turns a challenge response into a MultiInputChallenge and drives its inputs for the screen. The
 * base view model parses the response as the class from getModelClass and builds the step through
 * toModel. initStep registers each input, and publishData pushes the list into userInputsLiveData
 * for the fragment to render. Validation runs either for one input or for the whole step. On an
 * action, every input's id and value goes into the JSON request builder, and the result is set on
 * snackMessages.
 */
package com.quanerex.android.remedy.prinolin.challenges.multi_input

import androidx.lifecycle.MutableLiveData
import middlebase.OUMiddleBaseViewModel
import com.google.gson.JsonArray
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.dtos.UserInput
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUMultiComponent
import components.ChallengeComponent
import extensions.useValue
import json.GsonProvider
import prinolin.mapper.OUErrorMapper.toErrorModels as mapToErrorModel
import prinolin.mapper.ProgressMapper.toProgressModel as mapToProgressModel
import prinolin.mapper.ValidationMapper.fromComponent
import prinolin.mapper.ValidationMapper.fromValidations as mapToValidationsModel
import remedy.util.JsonRequestBuilder
import app.tracking5.ChallengeTracker
import app.tracking5.EventFilter
import app.tracking5.TrackingEvent
import app.validation4.ValidationRunner

class MultiInputViewModel(
    challengeResponse: ChallengeResponse,
    validationOrchestrator: ValidationRunner,
    val jsonRequestBuilder: JsonRequestBuilder,
    tracker: ChallengeTracker,
    trackableFilter: EventFilter,
    componentInputs: Map<String, Any>
) : OUMiddleBaseViewModel<OUMultiComponent, MultiInputChallenge>(
    challengeResponse,
    validationOrchestrator,
    tracker,
    trackableFilter,
    componentInputs
) {

    /**
     * Starts as an empty list, so an observer attached before publishData receives no inputs and
     * renders nothing.
     */
    val userInputsLiveData = MutableLiveData<List<ChallengeComponent>>(ArrayList())

    override fun getModelClass() = OUMultiComponent::class.java

    /**
     * The JSON components array is reduced to inputs by parseUserInputs. The other fields either
     * pass through the validation, error and progress mappers or are copied unchanged.
     */
    override fun toModel(ouChallenge: OUMultiComponent) = MultiInputChallenge(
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

     override fun publishData() {
        step.useValue {
            userInputsLiveData.value = userInputs
        }
    }

    /**
     * Hands each input of the current step to addComponent in list order, so every input is
     * registered with the base view model.
     */
    override fun initStep() {
        step.useValue {
            userInputs.forEach { input ->
                addComponent(input)
            }
        }
    }

    /**
     * Runs only the validations attached to this one input, unlike validateChallenge, which runs
     * the step-level validation list.
     */
    fun onInputChanged(input: ChallengeComponent) {
        applyValidation(input.validations)
    }

    fun validateChallenge() {
        step.useValue {
            applyValidation(validations)
        }
    }

    // Keeps only the components of type "ou_input" and maps them to input models.
    private fun parseUserInputs(components: JsonArray): List<ChallengeComponent> {
        val gson = GsonProvider.createGson()
        val inputs = mutableListOf<ChallengeComponent>()
        // Elements that are not JSON objects are skipped. Each match is written back to text,
        // parsed as UserInput, and copied into a ChallengeComponent whose validations come from
        // fromComponent. For [ou_input, text, ou_input] the result holds two inputs in their
        // original order.
        components.forEach {
            if (it.isJsonObject && it.asJsonObject.get("type").asString == "ou_input") {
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
     * jsonRequestBuilder in list order, before the built JSON is posted.
     */
    override fun onAction(event: TrackingEvent) {
        super.onAction(event)
        userInputsLiveData.value.useValue {
            forEach {
                jsonRequestBuilder.putString(it.id, it.value)
            }
            snackMessages.value = jsonRequestBuilder.toJson()
        }
    }
}
