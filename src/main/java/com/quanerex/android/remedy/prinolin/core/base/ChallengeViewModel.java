/*
 * Base view model for one challenge screen. It maps a ChallengeResponse into a typed challenge,
 * lets a subclass build a step from it, and turns validation results and server errors into
 * ValidationError actions published on LiveData. Construction maps, creates and checks the step in
 * that order; a NullPointerException or IllegalStateException there leaves the step null and
 * raises the error-dialog flag instead of calling initStep. The fragment observes the actions, the
 * flag and the snack messages, and calls completePending once its view exists. Tracking goes
 * through track, which applies the event filter, and the components map decides whether a server
 * error targets a component or the general place.
 */
package com.quanerex.android.remedy.prinolin.core.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonSyntaxException;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.dtos.responses.ExpectedErrorResponse;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.OUComponent;
import com.quanerex.android.remedy.prinolin.dtos.OUError;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUChallenge;

import items.Identifiable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import json.GsonProvider;

import steps.ComponentStep;

import text.StringUtils;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

import validation.ValidationError;
import validation.ValidationResult;

import app.validation4.ValidationRunner;

public abstract class ChallengeViewModel<P extends OUChallenge, T extends ChallengeStep> extends ViewModel {

    /**
     * Null when mapping, creation or checking failed; the methods here that read it guard against
     * that.
     */
    protected final T step;

    private final MutableLiveData<ValidationError[]> actions = new MutableLiveData<>();

    private final MutableLiveData<Boolean> errorDialogFlag = new MutableLiveData<>();

    protected final MutableLiveData<String> snackMessages = new MutableLiveData<>();

    /**
     * Set by setPending and cleared by completePending only when a step exists; the fragment
     * tracks a confirmation on submit only while this is true.
     */
    public boolean pending;

    /**
     * Raw map from component id to the Identifiable registered by addComponent; toErrorAction
     * checks ids against it.
     */
    protected final Map components;

    private final ValidationRunner validator;
    private final ChallengeTracker tracker;
    private final EventFilter eventFilter;

    public ChallengeViewModel(
            ChallengeResponse response,
            ValidationRunner validator,
            ChallengeTracker tracker,
            EventFilter eventFilter,
            Map components
    ) {
        this.components = components;
        this.validator = validator;
        this.tracker = tracker;
        this.eventFilter = eventFilter;
        T step = null;
        // A failure in mapChallenge yields null, which createStep may turn into a
        // NullPointerException, and checkStep throws IllegalStateException for an empty token or
        // component id; both are caught below.
        try {
            step = createStep(mapChallenge(response));
            checkStep(step);
        } catch (NullPointerException | IllegalStateException e) {
            // Calling setValue before any observer exists still works, because LiveData keeps the
            // value and delivers it once the fragment starts observing.
            errorDialogFlag.setValue(Boolean.TRUE);
            step = null;
        }
        this.step = step;
        if (this.step != null) {
            initStep();
        }
    }

    protected abstract void initStep();

    protected abstract T createStep(P challengeResponse);

    protected abstract void onStepReady();

    protected abstract Class<P> getChallengeType();

    protected void addComponent(Identifiable component) {
        if (component != null) {
            components.put(component.getId(), component);
        }
    }

    protected boolean isStepMissing() {
        return this.step == null;
    }

    /**
     * Serialises the raw valmeVex payload back to JSON and parses it into the subclass's challenge
     * type with Gson. A null response, challenge or payload, or malformed JSON, is logged to
     * CrashTracker with the challenge type (or UNKNOWN) and yields null instead of throwing.
     */
    private P mapChallenge(ChallengeResponse challengeResponse) {
        P challenge = null;
        try {
            String json = challengeResponse.challenge.valmeVex.toString();
            challenge = (P) GsonProvider.createGson().fromJson(json, getChallengeType());
        } catch (NullPointerException | JsonSyntaxException e) {
            String challengeType;
            if (challengeResponse != null && challengeResponse.challenge != null) {
                challengeType = challengeResponse.challenge.getType();
            } else {
                challengeType = "UNKNOWN";
            }
            CrashTracker.logException(
                    new TrackableException(String.format("Couldn't map challenge response to type %s",
                            challengeType), e)
            );
        }
        return challenge;
    }

    /**
     * A null step fails the instanceof test and passes unchecked. A non-null step needs a
     * non-empty token, and a component step also needs a component with a non-empty id.
     */
    private void checkStep(T step) {
        if (step instanceof ChallengeStep) {
            ChallengeStep challengeStep = step;
            if (StringUtils.isEmpty(challengeStep.token)) {
                throw new IllegalStateException();
            }
            if (step instanceof ComponentStep) {
                checkComponent(((ComponentStep) step).getComponent());
            }
        }
    }

    protected void checkComponent(OUComponent component) {
        if (component == null || StringUtils.isEmpty(component.id)) {
            throw new IllegalStateException();
        }
    }

    /**
     * Runs only when a step exists, so pending stays set when the step is missing.
     */
    public void completePending() {
        if (step != null) {
            onStepReady();
            this.pending = false;
        }
    }

    public void setPending() {
        this.pending = true;
    }

    public void track(TrackingEvent event) {
        if (eventFilter.accept(event)) {
            tracker.track(event);
        }
    }

    /**
     * Copies each server error's reason and target id into a ComponentError; null input gives an
     * empty list.
     */
    public List<ComponentError> mapErrors(Iterable<OUError> errors) {
        List<ComponentError> result = new ArrayList<>();
        if (errors != null) {
            for (OUError error : errors) {
                result.add(new ComponentError(error.reason, error.toComponentId));
            }
        }
        return result;
    }

    /**
     * Turns the step's stored errors into show_error_component actions on their target components.
     * The array is posted even when it is empty, so observers then receive an empty action list.
     */
    public void showStepErrors() {
        Collection<ValidationError> validationErrors
                = new ArrayList<>();
        if (step != null && step.getErrors() != null) {
            for (ComponentError error : step.getErrors()) {
                validationErrors
                        .add(new ValidationError.Builder(error.getToComponentId(), "show_error_component")
                                .setReason(error.reason)
                                .build()
                        );
            }
        }
        postActions(validationErrors
                .toArray(new ValidationError[0]));
    }

    /**
     * Posts every validation error as an action and returns whether the whole list passed.
     */
    protected boolean applyValidation(List<ValidationModel> validations) {
        ValidationResult validationResult = validator
                .validate(validations);
        postActions(validationResult.getErrors());
        return validationResult.isValid();
    }

    /**
     * Both lists are validated and all their errors are posted together, component errors first,
     * but the returned flag reflects only the component validations.
     */
    protected boolean applyValidations(
            List<ValidationModel> componentValidations,
            List<ValidationModel> contextValidations) {
        ValidationResult result =
                validator
                        .validate(componentValidations);
        ValidationResult contextResult =
                validator
                        .validate(contextValidations);
        ArrayList<ValidationError> aggregatedErrors =
                new ArrayList<>(Arrays.asList(result.getErrors()));
        aggregatedErrors.addAll(Arrays.asList(contextResult.getErrors()));
        postActions(aggregatedErrors.toArray(new ValidationError[0]));
        return result.isValid();
    }

    protected void postAction(ValidationError action) {
        postActions(new ValidationError[]{action});
    }

    /**
     * The errors iterable must not be null; the fragment drops null before calling this.
     */
    public void showExpectedErrors(Iterable<ExpectedErrorResponse> errors) {
        List<ValidationError> actions =
                new ArrayList<>();
        for (ExpectedErrorResponse error : errors) {
            actions.add(toErrorAction(error));
        }
        postActions(actions
                .toArray(new ValidationError[0]));
    }

    /**
     * An error goes to its component when its target id is non-empty and registered in components;
     * for example, an id added through addComponent gets show_error_component on that id. An empty
     * or unknown id falls back to general_place with show_error_snack_bar, which the fragment
     * shows as a snack bar.
     */
    private ValidationError toErrorAction(ExpectedErrorResponse error) {
        String scope;
        String action;
        if (!StringUtils.isEmpty(error.getToComponentId()) && components.containsKey(error.getToComponentId())) {
            scope = error.getToComponentId();
            action = "show_error_component";
        } else {
            scope = "general_place";
            action = "show_error_snack_bar";
        }
        return new ValidationError
                .Builder(scope, action)
                .setReason(error.getReason())
                .build();
    }

    /**
     * setValue notifies observers synchronously and, per LiveData, must run on the main thread;
     * each call replaces the previous action array.
     */
    private void postActions(ValidationError[] actions) {
        this.actions.setValue(actions);
    }

    public LiveData<ValidationError[]> getActions() {
        return actions;
    }

    /**
     * False when no step was built.
     */
    public boolean isLastChallenge() {
        return step != null &&
                step.lastChallenge;
    }

    public LiveData<Boolean> getErrorDialogFlag() {
        return errorDialogFlag;
    }

    public LiveData<String> getSnackMessages() {
        return snackMessages;
    }

    public boolean isPending() {
        return pending;
    }
}
