package com.quanerex.android.remedy.prinolin.challenges.logo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import text.StringUtils;
import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.DrasavelEvent;
import app.validation4.ValidationRunner;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OULogo;

import remedy.util.JsonRequestBuilder;

import base.BaseChallengeViewModel;
import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;
import state.EditableInputFields;
import state.LogoUiState;

import java.util.Map;

/**
 * View model for the logo challenge. It exposes one LiveData per action plus the logo field, and
 * builds the request bodies sent on submit.
 */
public class OULogoViewModel extends BaseChallengeViewModel<OULogo, LogoUiState> {

    private final MutableLiveData<Action> changeImageAction = new MutableLiveData<>();
    private final MutableLiveData<Action> confirmAction = new MutableLiveData<>();
    private final MutableLiveData<Action> skipAction = new MutableLiveData<>();
    private final MutableLiveData<EditableInputFields> logoState = new MutableLiveData<>();
    private final JsonRequestBuilder trackingData;

    OULogoViewModel(final ChallengeResponse challengeResponse,
                    final ValidationRunner validationRunner,
                    final JsonRequestBuilder trackingData,
                    final ChallengeTracker challengeTracker,
                    final EventFilter eventFilter,
                    final Map validations) {
        super(challengeResponse, validationRunner, challengeTracker, eventFilter, validations);
        this.trackingData = trackingData;
    }

    @Override
    protected Class<OULogo> getModelClass() {
        return OULogo.class;
    }

    @Override
    protected LogoUiState toUiState(OULogo challenge) {
        // The logo field carries validations built from the same logo component it wraps.
        EditableInputFields logo = new EditableInputFields(challenge.getLogo(), ValidationMapper.fromComponent(challenge.getLogo()));
        return new LogoUiState(challenge.getToken(),
                challenge.getTrackId(),
                challenge.getTrackInitiative(),
                challenge.getTrackSessionId(),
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
        // With a logo value, only the logo field is validated. With no logo or no value, every
        // validation runs.
        boolean shouldProvideNewState = uiState.getLogo() != null && uiState.getLogo().getValue() != null;
        if(shouldProvideNewState) {
            validateField(uiState.getLogo().getKey(), ((LogoUiState) uiState).getValidations());
        } else {
            validateAll(((LogoUiState) uiState).getValidations());
        }
    }

    @Override
    protected void updateLiveData() {
        // Each action and the logo state are pushed from the current uiState every time the state
        // updates.
        this.changeImageAction.q(uiState.getChangeImageAction());
        this.confirmAction.q(uiState.getConfirmAction());
        this.skipAction.q(uiState.getSkipAction());
        this.logoState.q(uiState.getLogo());
    }

    @Override
    protected void onStateReady() {
        registerField(uiState.getLogo());
    }

    LiveData<Action> getSkipAction() {
        return skipAction;
    }

    LiveData<EditableInputFields> getLogoState() {
        return logoState;
    }

    LiveData<Action> getChangeImageAction() {
        return changeImageAction;
    }

    LiveData<Action> getConfirmAction() {
        return confirmAction;
    }

    public void submitLogo(DrasavelEvent eventDataObject) {
        // This calls super.onDataSent directly rather than the override below. That way the reset
        // payload is not posted and the logo payload is the one set here.
        super.onDataSent(eventDataObject);
        requestBody.q(buildTrackingPayload());
    }

    public void skip() {
        validateAll(((LogoUiState) uiState).getValidations());
    }

    private String buildTrackingPayload() {
        // trackingData is one shared builder, so every payload overwrites the same two keys before
        // serializing.
        String logo = uiState.getLogo().getValue();
        boolean imageChanged = uiState.getLogo().isChanged();

        // A null or empty logo is sent as an empty string, never as a missing key.
        if (StringUtils.isNullOrEmpty(logo)) {
            trackingData.putString("logo_base64", "");
        } else {
            trackingData.putString("logo_base64", logo);
        }
        trackingData.putBoolean("image_changed", imageChanged);
        return trackingData.toJson();
    }

    @Override
    public void onDataSent(DrasavelEvent eventDataObject) {
        super.onDataSent(eventDataObject);
        // Other submissions send an empty logo with image_changed set to false.
        requestBody.q(buildResetTrackingPayload());
    }

    private String buildResetTrackingPayload() {
        trackingData.putString("logo_base64", "");
        trackingData.putBoolean("image_changed", false);
        return trackingData.toJson();
    }

}
