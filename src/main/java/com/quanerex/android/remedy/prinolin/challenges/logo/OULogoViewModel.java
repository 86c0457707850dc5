/*
 * Holds the logo challenge's state. toModel turns the OULogo response into a LogoUiState, and
 * publishData pushes the step's logo and three actions into LiveData that the fragment observes.
 * The fragment calls continueFlow or skip to run validations when the logo loads or fails, and
 * submitLogo when the user confirms. Both submitLogo and the onAction override post a JSON
 * tracking payload to snackMessages: submitLogo's carries the current logo and its changed flag,
 * and onAction's carries reset values.
 */
package com.quanerex.android.remedy.prinolin.challenges.logo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import text.StringUtils;
import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;
import app.validation4.ValidationRunner;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OULogo;

import remedy.util.JsonRequestBuilder;

import middlebase.OUMiddleBaseViewModel;
import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;
import logo.LogoData;
import state.LogoUiState;

import java.util.Map;

public class OULogoViewModel extends OUMiddleBaseViewModel<OULogo, LogoUiState> {

    private final MutableLiveData<Action> changeImageAction = new MutableLiveData<>();
    private final MutableLiveData<Action> confirmAction = new MutableLiveData<>();
    private final MutableLiveData<Action> skipAction = new MutableLiveData<>();
    private final MutableLiveData<LogoData> logoState = new MutableLiveData<>();
    private final JsonRequestBuilder jsonRequestBuilder;

    /**
     * The constructor is package-private, and the view model is built by OULogoViewModelFactory.
     */
    OULogoViewModel(final ChallengeResponse challengeResponse,
                    final ValidationRunner validationRunner,
                    final JsonRequestBuilder jsonRequestBuilder,
                    final ChallengeTracker challengeTracker,
                    final EventFilter eventFilter,
                    final Map validations) {
        super(challengeResponse, validationRunner, challengeTracker, eventFilter, validations);
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    @Override
    protected Class<OULogo> getModelClass() {
        return OULogo.class;
    }

    @Override
    protected LogoUiState toModel(OULogo challenge) {
        // The logo component is paired with its own validations, mapped by ValidationMapper, so
        // the widget carries them with its data.
        LogoData logo = new LogoData(challenge.getLogo(), ValidationMapper.fromComponent(challenge.getLogo()));
        return new LogoUiState(challenge.getToken(),
                challenge.getTrackId(),
                challenge.getTrackInitiative(),
                challenge.isLastChallenge(),
                ValidationMapper.fromValidations(challenge.getValidations()),
                mapErrors(challenge.getErrors()),
                ProgressMapper.toProgressModel(challenge.getProgress()),
                challenge.getExplanation(),
                challenge.getMainAction(),
                logo,
                challenge.getSecondaryAction(),
                challenge.getThirdAction(),
                challenge.getFourthAction()
        );
    }

    public void continueFlow() {
        // For example, a logo whose value is null gets only the step validations, while a logo
        // holding a value gets its own validations plus the step's.
        boolean shouldProvideNewState = step.getLogo() != null && step.getLogo().getValue() != null;
        if(shouldProvideNewState) {
            applyValidations(step.getLogo().getValidations(), step.getValidations());
        } else {
            applyValidation(step.getValidations());
        }
    }

    @Override
    protected void publishData() {
        // Each action and the logo state are pushed from the current step every time the state
        // updates.
        this.changeImageAction.setValue(step.getChangeImageAction());
        this.confirmAction.setValue(step.getConfirmAction());
        this.skipAction.setValue(step.getSkipAction());
        this.logoState.setValue(step.getLogo());
    }

    @Override
    protected void initStep() {
        addComponent(step.getLogo());
    }

    LiveData<Action> getSkipAction() {
        return skipAction;
    }

    LiveData<LogoData> getLogoState() {
        return logoState;
    }

    LiveData<Action> getChangeImageAction() {
        return changeImageAction;
    }

    LiveData<Action> getConfirmAction() {
        return confirmAction;
    }

    public void submitLogo(TrackingEvent eventDataObject) {
        // This calls super.onAction directly rather than the override below. That way the reset
        // payload is not posted and the logo payload is the one set here.
        super.onAction(eventDataObject);
        snackMessages.setValue(buildTrackingPayload());
    }

    public void skip() {
        // Skipping ignores the logo's own validations, matching continueFlow when the logo has no
        // value.
        applyValidation(step.getValidations());
    }

    private String buildTrackingPayload() {
        // jsonRequestBuilder is one shared builder, so every payload overwrites the same two keys before
        // serializing.
        String logo = step.getLogo().getValue();
        boolean imageChanged = step.getLogo().isChanged();

        // Null and empty logos are both written as "", so the key is always present in the
        // payload.
        if (StringUtils.isNullOrEmpty(logo)) {
            jsonRequestBuilder.putString("logo_base64", "");
        } else {
            jsonRequestBuilder.putString("logo_base64", logo);
        }
        // The changed flag is taken from the logo component itself, not from whether a value
        // exists.
        jsonRequestBuilder.putBoolean("image_changed", imageChanged);
        return jsonRequestBuilder.toJson();
    }

    @Override
    public void onAction(TrackingEvent eventDataObject) {
        super.onAction(eventDataObject);
        // The reset payload clears the logo and sets image_changed to false, overwriting any
        // values a previous submitLogo left in the shared builder.
        snackMessages.setValue(buildResetTrackingPayload());
    }

    private String buildResetTrackingPayload() {
        jsonRequestBuilder.putString("logo_base64", "");
        jsonRequestBuilder.putBoolean("image_changed", false);
        return jsonRequestBuilder.toJson();
    }

}
