/*
 * Maps an OUOptions challenge into a ScreenWithStepModel and exposes its input step through
 * LiveData for OUOptionsFragment. toModel copies the token, tracking ids, validations, mapped
 * errors, progress, explanation and main action, and converts the option group into an
 * InputStepModel. initStep adds that input step as a component, and publishData pushes it to
 * optionsLiveData. On an action, the builder turns the components into a string that is posted to
 * snackMessages. reloadIfIdle and retry reapply the step's validations.
 */
package com.quanerex.android.remedy.prinolin.challenges.options;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Option;
import com.quanerex.android.remedy.prinolin.dtos.OptionsGroup;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUOptions;

import middlebase.OUMiddleBaseViewModel;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

import app.validation4.ValidationRunner;

import prinolin.mapper.ValidationMapper;
import prinolin.mapper.ProgressMapper;

import remedy.util.JsonRequestBuilder;

import u00.InputStepModel;
import u00.ScreenModel;
import u00.ScreenWithStepModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OUOptionsViewModel extends OUMiddleBaseViewModel<OUOptions, ScreenWithStepModel> {

    /**
     * Holds the input step published by publishData; the fragment observes only this stream.
     */
    private final MutableLiveData<InputStepModel> optionsLiveData = new MutableLiveData<>();
    /**
     * Created with the challenge token by the factory and used only in onAction.
     */
    private final JsonRequestBuilder jsonRequestBuilder;

    public OUOptionsViewModel(final ChallengeResponse challengeResponse,
                              final ValidationRunner validationRunner,
                              final JsonRequestBuilder jsonRequestBuilder,
                              final ChallengeTracker challengeTracker,
                              final EventFilter eventFilter,
                              final Map context) {

        super(challengeResponse, validationRunner, challengeTracker, eventFilter, context);
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    @Override
    protected ScreenWithStepModel toModel(final OUOptions challengeData) {
        // Validations are converted once here and stored on the model, where reloadIfIdle and
        // retry read them back through step.getValidations().
        final List<ValidationModel> validationModels = ValidationMapper.fromValidations(challengeData.getValidations());
        return new ScreenWithStepModel(challengeData.getToken(),
                challengeData.getTrackId(),
                challengeData.getTrackInitiative(),
                challengeData.isLastChallenge(),
                validationModels,
                mapErrors(challengeData.getErrors()),
                ProgressMapper.toProgressModel(challengeData.getProgress()),
                challengeData.getExplanation(),
                challengeData.getMainAction(),
                toOptionsModel(challengeData.getOptions()));
    }


    /**
     * Keeps the order of options.values: an option group with two values yields a list of two
     * ScreenModels in the same order, each carrying id, title, description, ordinal and button
     * title.
     */
    private InputStepModel toOptionsModel(final OptionsGroup options) {
        List<ScreenModel> screenModels = new ArrayList<>();
        for (final Option option : options.values) {
            screenModels.add(new ScreenModel(option.id, option.title, option.description, option.ordinal, option.buttonTitle));
        }

        // The group's id, type, trackId, selectedValueId and showBorders pass through unchanged,
        // and the sixth argument is always null here.
        return new InputStepModel(options.id,
                options.type,
                options.trackId,
                screenModels,
                options.selectedValueId,
                null,
                options.showBorders);
    }


    @Override
    protected Class<OUOptions> getModelClass() {
        return OUOptions.class;
    }

    @Override
    protected void publishData() {
        // Reads the inner step of the current model, so this only publishes once step has been
        // set.
        optionsLiveData.setValue(step.getStep());
    }

    @Override
    public void onAction(final TrackingEvent trackingEvent) {
        // The base handling runs first, then the components' inputs are serialized with the token
        // builder and the result is posted to snackMessages.
        super.onAction(trackingEvent);
        String dt = jsonRequestBuilder.putInputs(components);
        snackMessages.setValue(dt);
    }

    void reloadIfIdle() {
        // Returning early keeps step.getValidations() from being read before a step exists.
        if (isStepMissing()) {
            return;
        }
        applyValidation(step.getValidations());
    }

    @Override
    protected void initStep() {
        addComponent(step.getStep());
    }

    LiveData<InputStepModel> getOptionsLiveData() {
        return optionsLiveData;
    }

    /**
     * Unlike reloadIfIdle there is no missing-step check, so this relies on the widget only
     * calling it after the step has been shown.
     */
    void retry() {
        applyValidation(step.getValidations());
    }
}
