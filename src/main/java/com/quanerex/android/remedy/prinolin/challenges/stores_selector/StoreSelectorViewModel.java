/*
 * Holds the state of the store-selection challenge. toModel turns the ActionOptions response into
 * an OnboardingStepModel and registers the options and the action as components on the way.
 * publishData pushes the step's option group and secondary action into the two LiveData fields
 * that the fragment observes. A store pick, the step's action and createStore each build a JSON
 * string and post it to snackMessages. resume and continueFlow re-run the step's validations.
 */
package com.quanerex.android.remedy.prinolin.challenges.stores_selector;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Option;
import com.quanerex.android.remedy.prinolin.dtos.OptionsGroup;
import com.quanerex.android.remedy.prinolin.dtos.challenge.ActionOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;

import app.valmevex.OnboardingStepModel;

import u00.InputStepModel;
import u00.ScreenModel;

import remedy.util.JsonRequestBuilder;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

import app.validation4.ValidationRunner;

import middlebase.OUMiddleBaseViewModel;

class StoreSelectorViewModel
    extends OUMiddleBaseViewModel<ActionOptions, OnboardingStepModel> {

    /**
     * Built by the factory with the challenge token; onAction and createStore use it to produce
     * the strings they post.
     */
    private final JsonRequestBuilder jsonRequestBuilder;
    /**
     * Carries the mapped option group that renderStores draws.
     */
    private final MutableLiveData<InputStepModel> groupLiveData = new MutableLiveData<>();
    /**
     * Carries the secondary action that renderAction draws.
     */
    private final MutableLiveData<Action> actionLiveData = new MutableLiveData<>();

    StoreSelectorViewModel(final ChallengeResponse challengeResponse,
                           final ValidationRunner validationRunner,
                           final JsonRequestBuilder jsonRequestBuilder,
                           final ChallengeTracker tracker,
                           final EventFilter eventFilter,
                           final Map<String, String> trackingProperties) {
        super(challengeResponse, validationRunner, tracker, eventFilter, trackingProperties);
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    public void selectStore(final ScreenModel option) {
        // Example: an option titled Centro yields {"token":<step
        // token>,"stores":"Centro","edit":true}, which is posted as-is through snackMessages.
        final String movementType = buildSelectionPayload(option);
        snackMessages.setValue(movementType);
    }

    /**
     * Gson keeps insertion order, so the keys always come out as token, stores, edit.
     */
    private String buildSelectionPayload(final ScreenModel option) {
        final JsonObject selection = new JsonObject();
        selection.addProperty("token", step.getToken());
        selection.addProperty("stores", option.title);
        selection.addProperty("edit", true);
        return selection.toString();
    }

    @Override
    public void onAction(final TrackingEvent action) {
        super.onAction(action);
        // The value sent under "stores" is the option group's description, read from
        // step.getStep().
        final String jsonResponse = jsonRequestBuilder.putString("stores", step.getStep().getDescription());
        snackMessages.setValue(jsonResponse);
    }

    LiveData<InputStepModel> getGroupLiveData() {
        return groupLiveData;
    }

    @Override
    protected OnboardingStepModel toModel(final ActionOptions response) {
        // The raw options and action are registered here on each conversion, and initStep later
        // registers the mapped group as well.
        addComponent(response.getOptions());
        addComponent(response.action);
        return new OnboardingStepModel(response.getToken(), response.getTrackId(), response.getTrackInitiative(),
            response.isLastChallenge(), ValidationMapper.fromValidations(response.getValidations()),
            mapErrors(response.getErrors()), ProgressMapper.toProgressModel(response.getProgress()),
            response.getExplanation(), response.getMainAction(), mapOptionsGroup(response.getOptions()),
            response.action);
    }

    void resume() {
        // Nothing to validate until the user has interacted with the challenge
        if (isStepMissing()) {
            return;
        }
        // Reached only once a step exists, because step is dereferenced here.
        applyValidation(step.getValidations());
    }

    /**
     * Unlike resume, this has no guard, so it relies on step already being set.
     */
    void continueFlow() {
        applyValidation(step.getValidations());
    }

    LiveData<Action> getActionLiveData() {
        return actionLiveData;
    }

    private InputStepModel mapOptionsGroup(final OptionsGroup group) {
        final List<ScreenModel> items = new ArrayList<>();
        // Options map one-to-one and in order; an empty values list gives an empty item list, not
        // null.
        for (final Option option : group.values) {
            items.add(new ScreenModel(option.id, option.title, option.description,
                option.ordinal, option.buttonTitle));
        }
        // selectedValueId carries over any preselected option; the sixth argument is always null
        // here.
        return new InputStepModel(group.id, group.type, group.trackId, items, group.selectedValueId, null,
            group.showBorders);
    }

    /**
     * Calls the base onAction directly instead of this class's override, so the stores description
     * is not sent and only the create flag is posted.
     */
    public void createStore(final TrackingEvent action) {
        super.onAction(action);
        final String jsonResponse = jsonRequestBuilder.putBoolean("create", true);
        snackMessages.setValue(jsonResponse);
    }

    @Override
    protected Class<ActionOptions> getModelClass() {
        return ActionOptions.class;
    }

    @Override
    protected void initStep() {
        addComponent(step.getStep());
    }

    @Override
    protected void publishData() {
        // setValue must run on the main thread. The group and the action go out as two separate
        // emissions, so the fragment renders them one at a time.
        groupLiveData.setValue(step.getStep());
        actionLiveData.setValue(step.getSecondaryAction());
    }
}
