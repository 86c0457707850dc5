/*
 * Backs the single input challenge screen. The base class turns the response into a
 * SingleInputModel through toModel, then initStep registers the input component and publishData
 * pushes it to inputData, which the fragment observes. Validation runs over input rules plus step
 * rules on submit, on resume and on input events. When onAction passes validation, the value that
 * jsonRequestBuilder.putInputs builds from the components is posted to snackMessages.
 */
package com.quanerex.android.remedy.prinolin.challenges.single_input;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.dtos.UserInput;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUSingleInput;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

import app.validation4.ValidationRunner;

import middlebase.OUMiddleBaseViewModel;

import components.ChallengeComponent;

import remedy.util.JsonRequestBuilder;

import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;

import java.util.Map;

public final class SingleInputViewModel extends OUMiddleBaseViewModel<OUSingleInput, SingleInputModel> {

    private final MutableLiveData<ChallengeComponent> inputData;
    private final JsonRequestBuilder jsonRequestBuilder;

    SingleInputViewModel(
            final ChallengeResponse response,
            final ValidationRunner validationRunner,
            final JsonRequestBuilder jsonRequestBuilder,
            final ChallengeTracker tracker,
            final EventFilter filter,
            final Map<String, String> inputs) {

        super(response, validationRunner, tracker, filter, inputs);
        inputData = new MutableLiveData<>();
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    @Override
    protected Class<OUSingleInput> getModelClass() {
        return OUSingleInput.class;
    }

    @Override
    public void onAction(final TrackingEvent event) {
        super.onAction(event);
        // Only a true result from applyValidations posts anything; on failure snackMessages is
        // left unchanged.
        if (applyValidations(step.getInput().getValidations(), step.getValidations())) {
            snackMessages.setValue(jsonRequestBuilder.putInputs(components));
        }
    }

    public void submit() {
        // While isPending is true nothing is validated, so resuming the screen in that state
        // leaves it untouched.
        if (isPending()) {
            return;
        }
        applyValidations(step.getInput().getValidations(), step.getValidations());
    }

    /**
     * Register validate inputs for this challenge.
     */
    @Override
    protected void initStep() {
        addComponent(step.getInput());
    }

    @Override
    protected void publishData() {
        // setValue must run on the main thread, and each call re-triggers bindSingleInput in the
        // fragment.
        inputData.setValue(step.getInput());
    }

    LiveData<ChallengeComponent> getInputData() {
        return inputData;
    }

    @Override
    protected SingleInputModel toModel(final OUSingleInput challengeDto) {
        return mapToModel(challengeDto);
    }

    private SingleInputModel mapToModel(final OUSingleInput challengeDto) {
        final UserInput input = challengeDto.getInput();

        return new SingleInputModel(
                challengeDto.getToken(),
                challengeDto.getTrackId(),
                challengeDto.getTrackInitiative(),
                challengeDto.isLastChallenge(),
                ValidationMapper.fromValidations(challengeDto.getValidations()),
                mapErrors(challengeDto.getErrors()),
                ProgressMapper.toProgressModel(challengeDto.getProgress()),
                challengeDto.getExplanation(),
                challengeDto.getMainAction(),
                mapToInputModel(input)
        );
    }

    /**
     * Copies the DTO fields one to one, with the validations built by
     * ValidationMapper.fromComponent from the whole UserInput.
     */
    private ChallengeComponent mapToInputModel(final UserInput input) {
        return new ChallengeComponent(
                input.id,
                input.type,
                input.trackId,
                ValidationMapper.fromComponent(input),
                input.title,
                input.inputType,
                input.value,
                input.hint,
                input.helper,
                input.capitalLetters
        );
    }

    /**
     * Checks the step's stored input rather than the argument, so the rules applied are the ones
     * mapped from the response.
     */
    void onInputSubmitted(final ChallengeComponent input) {
        applyValidations(step.getInput().getValidations(), step.getValidations());
    }

    void onInputChanged(final ChallengeComponent input) {
        // Unlike onInputSubmitted, this uses the rules of the component that changed.
        applyValidations(input.getValidations(), step.getValidations());
    }
}
