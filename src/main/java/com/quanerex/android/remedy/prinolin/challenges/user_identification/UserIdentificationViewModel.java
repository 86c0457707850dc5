/*
 * Holds the user-identification challenge. toModel maps the OUUserIdentification response into a
 * UserIdentificationModel with the input, its type items and a ChallengeComponent snapshot of the
 * input, and publishData posts that model as a whole to a single LiveData. Type selection, text
 * input and model updates first change the step's input and then run two validation passes: the
 * selected type's rules, then the step's own. onAction sends the number and type as JSON through
 * snackMessages only when the step's validation returns true.
 */
package com.quanerex.android.remedy.prinolin.challenges.user_identification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.dtos.UserIdentificationTypeItem;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.dtos.UserIdentificationInput;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUUserIdentification;

import components.ChallengeComponent;

import identification.IdentificationInputModel;
import identification.IdentificationTypeModel;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;

import remedy.util.JsonRequestBuilder;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

import app.validation4.ValidationRunner;

import middlebase.OUMiddleBaseViewModel;

import text.StringUtils;

public final class UserIdentificationViewModel
    extends OUMiddleBaseViewModel<OUUserIdentification, UserIdentificationModel> {

    private final JsonRequestBuilder jsonRequestBuilder;
    /**
     * Emits the step object itself, so later changes to its input are seen by holders of the value
     * without a new emission.
     */
    private final MutableLiveData<UserIdentificationModel> stateLiveData = new MutableLiveData<>();

    UserIdentificationViewModel(final ChallengeResponse challengeResponse,
                                final ValidationRunner validationRunner,
                                final JsonRequestBuilder jsonRequestBuilder,
                                final ChallengeTracker tracker,
                                final EventFilter eventFilter,
                                final Map<String, String> trackingProperties) {
        super(challengeResponse, validationRunner, tracker, eventFilter, trackingProperties);
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    @Override
    protected UserIdentificationModel toModel(final OUUserIdentification response) {
        return buildModel(response);
    }

    @Override
    protected Class<OUUserIdentification> getModelClass() {
        return OUUserIdentification.class;
    }

    /**
     * The input is mapped first because the validation state is built from it; the snapshot
     * therefore holds the number as it came in the response.
     */
    private UserIdentificationModel buildModel(final OUUserIdentification response) {
        final IdentificationInputModel input = mapInput(response.getUserIdentificationInput());
        return new UserIdentificationModel(
            response.getToken(),
            response.getTrackId(),
            response.getTrackInitiative(),
            response.isLastChallenge(),
            ValidationMapper.fromValidations(response.getValidations()),
            mapErrors(response.getErrors()),
            ProgressMapper.toProgressModel(response.getProgress()),
            response.getExplanation(),
            response.getMainAction(),
            input,
            buildValidationState(input)
        );
    }

    /**
     * The input component's validations come from ValidationMapper.fromComponent, while each type
     * item keeps its own list through mapItems.
     */
    private IdentificationInputModel mapInput(final UserIdentificationInput input) {
        return new IdentificationInputModel(
            input.id,
            input.type,
            input.trackId,
            ValidationMapper.fromComponent(input),
            input.title,
            input.inputType,
            input.errorIcon,
            input.value,
            input.hint,
            input.helper,
            mapItems(input.items)
        );
    }

    /**
     * Order is preserved, and an empty list gives an empty result.
     */
    private List<IdentificationTypeModel> mapItems(final List<UserIdentificationTypeItem> items) {
        final List<IdentificationTypeModel> responseItems = new ArrayList<>();
        for (final UserIdentificationTypeItem item : items) {
            responseItems.add(new IdentificationTypeModel(
                item.hint,
                item.label,
                item.value,
                ValidationMapper.fromValidations(item.getValidations()))
            );
        }

        return responseItems;
    }

    @Override
    public void onAction(final TrackingEvent action) {
        super.onAction(action);
        // The payload is written and posted only when validate returns true; otherwise nothing is
        // sent.
        if (validate(step.getValidations())) {
            // Both values are read at send time from the input, so they reflect the latest text
            // and selected type.
            jsonRequestBuilder.putString("user_identification_number", step.getInput().getIdentificationNumber());
            jsonRequestBuilder.putString("user_identification_type", step.getInput().getIdentificationType());
            snackMessages.setValue(jsonRequestBuilder.toJson());
        }
    }

    @Override
    protected void initStep() {
        addComponent(step.getInput());
    }

    LiveData<UserIdentificationModel> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Copies the input's fields into a new ChallengeComponent with the last flag false. The number
     * is taken at call time, so later text edits are not reflected until this runs again, as it
     * does in selectIdentificationType.
     */
    public ChallengeComponent buildValidationState(final IdentificationInputModel component) {
        return new ChallengeComponent(
            component.getId(),
            component.getType(),
            component.getTrackId(),
            component.getValidations(),
            component.getTitle(),
            component.getInputType(),
            component.getIdentificationNumber(),
            component.getHint(),
            component.getHelper(),
            false);
    }

    /**
     * The type is set before the snapshot is rebuilt, so the snapshot reflects the new type. The
     * type's own rules then run before the step's.
     */
    public void selectIdentificationType(final IdentificationTypeModel item) {
        step.getInput().setSelectedType(item);
        step.setValidationState(buildValidationState(step.getInput()));
        validate(item.getValidations());
        validate(step.getValidations());
    }

    public void resume() {
        // Nothing to validate until the user has interacted with the challenge
        if (isUntouched()) {
            return;
        }
        validate(step.getValidations());
    }

    /**
     * An empty identification number counts as untouched, so a fresh screen shows no errors on
     * resume.
     */
    private boolean isUntouched() {
        return StringUtils.isEmpty(step.getInput().getIdentificationNumber());
    }

    /**
     * Every validation pass goes through the base applyValidation, and its result is returned to
     * the caller.
     */
    private boolean validate(final List<ValidationModel> validations) {
        return applyValidation(validations);
    }

    void onInputChanged(final String newInput) {
        // The number is stored before validating so the rules see the new text; getSelectedType
        // must not be null here.
        step.getInput().setIdentificationNumber(newInput);
        validate(step.getInput().getSelectedType().getValidations());
        validate(step.getValidations());
    }

    void onModelUpdated(final UserIdentificationModel newModel) {
        // Validates against the model passed in rather than step; the new state is checked but not
        // stored.
        validate(newModel.getInput().getSelectedType().getValidations());
        validate(newModel.getValidations());
    }

    @Override
    protected void publishData() {
        // Publishes the step object itself rather than a copy.
        stateLiveData.setValue(step);
    }
}
