/*
 * Drives the store challenge screen. The challenge response is turned into a ChallengeModel, and
 * its components are published through LiveData fields for the view to observe. Address typing is
 * debounced by scheduleAutocomplete, which after a pause asks the places repository for
 * predictions on an io thread and delivers them on the main thread. Choosing a prediction goes
 * through fetchPlaceDetail, which publishes both the raw JSON and a parsed Place. Handling an
 * action raises the sending flag and writes each component's value into the shared
 * JsonRequestBuilder, whose final result goes to snackMessages.
 */
package com.quanerex.android.remedy.prinolin.challenges.store;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;
import com.quanerex.android.remedy.prinolin.challenges.store.model.UserMapModel;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.Checkable;
import com.quanerex.android.remedy.prinolin.dtos.NumericRangeComponent;
import com.quanerex.android.remedy.prinolin.dtos.Option;
import com.quanerex.android.remedy.prinolin.dtos.Place;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;
import com.quanerex.android.remedy.prinolin.dtos.Searchable;
import com.quanerex.android.remedy.prinolin.dtos.UserInput;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUStore;

import checks.CheckedItem;
import models.ChallengeModel;

import middlebase.OUMiddleBaseViewModel;

import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;

import java.util.ArrayList;
import java.util.Map;

import validation.ValidationError;

import io.reactivex.Observer;

import components.ChallengeComponent;

import io.reactivex.disposables.Disposable;

import json.GsonProvider;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import onboarding.places.PlacesRepository;

import remedy.util.JsonRequestBuilder;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

import app.validation4.ValidationRunner;

/**
 * The type parameters bind the base class to the OUStore DTO and to the ChallengeModel that
 * toModel converts it into.
 */
public class ChallengeStoreViewModel extends OUMiddleBaseViewModel<OUStore, ChallengeModel> {

    /**
     * Each MutableLiveData is written only inside this class and exposed read-only through a
     * package-private getter. publishData fills searchable through title, while predictions,
     * loading, place, placeDetailJson and sending change in response to calls.
     */
    private final MutableLiveData<SearchableModel> searchable = new MutableLiveData<>();
    private final MutableLiveData<PredictionsList> predictions = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Place> place = new MutableLiveData<>();
    private final MutableLiveData<JsonObject> placeDetailJson = new MutableLiveData<>();
    private final MutableLiveData<UserMapModel> userMap = new MutableLiveData<>();
    private final MutableLiveData<ChallengeComponent> primaryInput = new MutableLiveData<>();
    private final MutableLiveData<ChallengeComponent> secondaryInput = new MutableLiveData<>();
    private final MutableLiveData<SearchableModel> searchableInput = new MutableLiveData<>();
    private final MutableLiveData<CheckedItem> additionalInput = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    /**
     * Set to true when an action is handled and when a place detail request starts.
     */
    private final MutableLiveData<Boolean> sending = new MutableLiveData<>();

    private final PlacesRepository placeService;

    private final JsonRequestBuilder jsonRequestBuilder;

    /**
     * The autocomplete debounce state: pendingRunnable is the fetch waiting on handler, and each
     * scheduleAutocomplete call replaces both. The no-argument Handler binds to the looper of the
     * thread that creates it.
     */
    private Handler handler = new Handler();
    private Runnable pendingRunnable;

    /**
     * Package-private, so it is built from within this package, as the factory does.
     * customThresholds is the same map the factory gives the validation engine.
     */
    ChallengeStoreViewModel(ChallengeResponse challengeResponse,
                            ValidationRunner runner,
                            JsonRequestBuilder jsonRequestBuilder,
                            ChallengeTracker tracker,
                            EventFilter filter,
                            Map customThresholds,
                            PlacesRepository places) {

        super(challengeResponse, runner, tracker, filter, customThresholds);
        this.jsonRequestBuilder = jsonRequestBuilder;
        this.placeService = places;
    }

    /**
     * Results are delivered on the main thread. The loading flag is cleared when predictions
     * arrive or the request fails. A failure shows a snack bar error with duration 1.
     */
    private void fetchPredictions(AutocompleteData autocompleteData) {

        // The request runs on Schedulers.io() and the callbacks run on the main thread, so the
        // LiveData writes below happen on the main thread.
        placeService.getPredictions(autocompleteData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<PredictionsList>() {
                @Override
                public void onNext(PredictionsList predictionsList) {
                    loading.postValue(false);
                    ChallengeStoreViewModel.this.predictions.postValue(predictionsList);
                }

                @Override
                public void onError(Throwable e) {
                    loading.postValue(false);

                    ValidationError error = new ValidationError.Builder("general_place", "show_error_snack_bar")
                        .setDuration(1)
                        .build();

                    postAction(error);
                }

                // Completion and subscription are ignored, so only onNext and onError change
                // state.
                @Override
                public void onComplete() {
                    // do nothing
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // do nothing
                }
            });
    }

    /**
     * Builds the small id/title object that copyOption stores inside each copied Option; the other
     * Option fields are left out.
     */
    private JsonObject optionToMap(Option option) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("id", option.id);
        jsonObject.addProperty("title", option.title);

        return jsonObject;
    }

    /**
     * Serialises a searchable into the answer shape used by trackInitialState: its url goes under
     * id, its type under title, its name under sub_title and its config object under
     * additional_info.
     */
    private JsonObject searchableToMap(SearchableModel searchableModel) {

        final JsonObject body = new JsonObject();

        body.addProperty("id", searchableModel.getUrl());
        body.addProperty("title", searchableModel.getType());
        body.addProperty("sub_title", searchableModel.getName());
        body.add("additional_info", searchableModel.getConfig());

        return body;
    }

    /**
     * Runs from the debounced runnable. setValue raises loading at once, before the request is
     * issued, so the flag is already true when a fast response clears it.
     */
    private void startPredictionsFetch(AutocompleteData data) {
        loading.setValue(true);
        fetchPredictions(data);
    }

    /**
     * Searchable, user map, primary input and title are written every time, even when null. The
     * three optional inputs are written only when present, so otherwise their observers keep
     * whatever they last held.
     */
    @Override
    protected void publishData() {
        searchable.setValue(step.getSearchable());
        userMap.setValue(step.getUserMap());
        primaryInput.setValue(step.getPrimaryInput());

        if (step.getSecondaryInput() != null) {
            secondaryInput.setValue(step.getSecondaryInput());
        }

        if (step.getSearchableInput() != null) {
            searchableInput.setValue(step.getSearchableInput());
        }

        if (step.getAdditionalInput() != null) {
            additionalInput.setValue(step.getAdditionalInput());
        }

        title.setValue(step.getTitle());
    }

    /**
     * Registers all six components, including optional ones that may be null; they are the same
     * objects that publishData exposes.
     */
    @Override
    protected void initStep() {
        addComponent(step.getSearchable());
        addComponent(step.getPrimaryInput());
        addComponent(step.getSecondaryInput());
        addComponent(step.getSearchableInput());
        addComponent(step.getAdditionalInput());
        addComponent(step.getUserMap());
    }

    /**
     * Delegates to toChallengeModel, which holds the field-by-field mapping.
     */
    @Override
    protected ChallengeModel toModel(OUStore challenge) {
        return toChallengeModel(challenge);
    }

    @Override
    protected Class<OUStore> getModelClass() {
        return OUStore.class;
    }

    /**
     * checked is true only for a non-null true value, so a null Boolean becomes false instead of
     * throwing on unboxing. Example: a value of null gives false, and Boolean.TRUE gives true.
     */
    private CheckedItem toCardModel(Checkable checkable) {

        return new CheckedItem(checkable.id,
            checkable.type,
            checkable.trackId,
            ValidationMapper.fromComponent(checkable),
            checkable.title,
            checkable.value != null && checkable.value);
    }

    /**
     * A null option stays null, so an unset selection survives the copy. Otherwise a new Option
     * carries the same fields plus the map from optionToMap as its last argument.
     */
    private Option copyOption(Option option) {
        if (option == null) {
            return null;
        }

        return new Option(
            option.id,
            option.title,
            option.description,
            option.ordinal,
            option.buttonTitle,
            optionToMap(option));
    }

    /**
     * A null items list becomes an empty list rather than null. Each entry is copied through
     * copyOption, so a null entry stays null in its place. The selected value is copied the same
     * way, and the argument after it is always null.
     */
    private SearchableModel toSearchableModel(Searchable searchable) {

        ArrayList<Option> array = new ArrayList<>();

        if (searchable.items != null) {
            for (Option option : searchable.items) {

                array.add(copyOption(option));
            }
        }

        return new SearchableModel(
            searchable.id, searchable.type,
            searchable.trackId,
            searchable.title,
            searchable.hint,
            // helper and modal hint in the model's order (they were passed the other way round)
            searchable.helper,
            searchable.modalTitle,
            searchable.modalHint,
            searchable.modalCancelButtonTitle,
            searchable.searchBarCancelButtonTitle,
            searchable.emptyMessage,
            array,
            copyOption(searchable.value),
            null,
            searchable.remoteSearch,
            searchable.remoteSearchTime,
            searchable.maxLines);
    }

    /**
     * Maps each field directly; the validations are built by ValidationMapper from the input
     * component itself.
     */
    private ChallengeComponent toUserInputModel(UserInput userInput) {

        return new ChallengeComponent(
            userInput.id,
            userInput.type,
            userInput.trackId,
            ValidationMapper.fromComponent(userInput),
            userInput.title,
            userInput.inputType,
            userInput.value,
            userInput.hint,
            userInput.helper,
            userInput.capitalLetters
        );
    }

    private UserMapModel toUserMapModel(NumericRangeComponent numericRangeComponent) {

        return new UserMapModel(
            numericRangeComponent.id,
            numericRangeComponent.type,
            numericRangeComponent.trackId,
            ValidationMapper.fromComponent(numericRangeComponent),
            numericRangeComponent.min,
            numericRangeComponent.max,
            numericRangeComponent.inclusive
        );
    }

    /**
     * Address, user map and reference are mapped without null checks, so the challenge must carry
     * them. Store name, searchable and show-in-map may be absent and then become null in the
     * model. Arguments are matched to the ChallengeModel constructor by position, so reordering
     * them here swaps fields of the same type without any error.
     */
    private ChallengeModel toChallengeModel(OUStore challenge) {

        return new ChallengeModel(
            challenge.getToken(),
            challenge.getTrackId(),
            challenge.getTrackInitiative(),
            challenge.isLastChallenge(),
            ValidationMapper.fromValidations(challenge.getValidations()),
            mapErrors(challenge.getErrors()),
            ProgressMapper.toProgressModel(challenge.getProgress()),
            challenge.getExplanation(),
            challenge.getAction(),
            toSearchableModel(challenge.getAddress()),
            toUserMapModel(challenge.getUserMap()),
            toUserInputModel(challenge.getReference()),
            challenge.getStoreName() == null ? null : toUserInputModel(challenge.getStoreName()),
            challenge.getSearchable() == null ? null : toSearchableModel(challenge.getSearchable()),
            challenge.getShowInMap() == null ? null : toCardModel(challenge.getShowInMap()),
            challenge.getDisclaimer()
        );
    }

    /**
     * The base handling runs first, then sending is raised and the answer is assembled. Because
     * setValue is synchronous, observers see sending become true before snackMessages changes.
     */
    @Override
    public void onAction(TrackingEvent event) {
        super.onAction(event);
        sending.setValue(true);
        trackInitialState();
    }

    /**
     * The step token is written into the caller's PlaceDetail object before the request is sent,
     * so that object is changed in place.
     */
    public void fetchPlaceDetail(PlaceDetail placeDetail) {

        sending.setValue(true);
        placeDetail.onboardingToken = step.getToken();

        placeService.getPlaceDetail(placeDetail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<JsonObject>() {
                @Override
                public void onNext(JsonObject placeDetailJson) {
                    // The raw JSON is posted before parsing, so a body that parsePlace cannot read
                    // still reaches getPlaceDetail observers while place receives null.
                    ChallengeStoreViewModel.this.placeDetailJson.postValue(placeDetailJson);
                    Place place = parsePlace(placeDetailJson);
                    ChallengeStoreViewModel.this.place.postValue(place);
                }

                @Override
                public void onError(Throwable e) {

                    ValidationError error = new ValidationError.Builder("general_place", "show_error_snack_bar")
                        .setDuration(1)
                        .build();

                    postAction(error);
                }

                @Override
                public void onComplete() {
                    // do nothing
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // do nothing
                }
            });
    }

    void submitFromInput(ChallengeComponent input) {
        applyValidation(step.getValidations());
    }

    /**
     * Runs the map component's own validations together with the step's.
     */
    void submitFromMap(ChallengeComponent userMapModel) {
        applyValidations(userMapModel.getValidations(), step.getValidations());
    }

    void submitCurrent() {
        applyValidation(step.getValidations());
    }

    LiveData<SearchableModel> getSearchable() {
        return searchable;
    }

    LiveData<PredictionsList> getPredictions() {
        return predictions;
    }

    LiveData<ChallengeComponent> getSecondaryInput() {
        return secondaryInput;
    }

    LiveData<Boolean> getLoading() {
        return loading;
    }

    LiveData<Place> getPlace() {
        return place;
    }

    LiveData<UserMapModel> getUserMap() {
        return userMap;
    }

    LiveData<ChallengeComponent> getPrimaryInput() {
        return primaryInput;
    }

    LiveData<SearchableModel> getSearchableInput() {
        return searchableInput;
    }

    LiveData<CheckedItem> getAdditionalInput() {
        return additionalInput;
    }

    LiveData<String> getTitle() {
        return title;
    }

    LiveData<Boolean> getSending() {
        return sending;
    }

    LiveData<JsonObject> getPlaceDetail() {
        return placeDetailJson;
    }

    /**
     * Debounces typing: each call cancels the runnable still waiting from the previous call and
     * posts a new one 500 ms later. Example: calls at 0, 200 and 400 ms leave a single fetch,
     * using the last data, at 900 ms.
     */
    public void scheduleAutocomplete(AutocompleteData data) {

        // releases previous operation
        handler.removeCallbacks(pendingRunnable);

        // sets a new one
        handler = new Handler();

        // The lambda captures this call's data, so the fetch uses the query as it stood when this
        // call was scheduled.
        pendingRunnable = () -> startPredictionsFetch(data);
        // The delay is in milliseconds, as postDelayed expects.
        final int QUERY_TIME_OUT = 500;

        handler.postDelayed(pendingRunnable, QUERY_TIME_OUT);
    }

    /**
     * Skips the call while isPending() reports true, so repeated taps send only once.
     */
    public void submitIfValid() {
        if (!isPending()) {
            applyValidation(step.getValidations());
        }
    }

    /**
     * Returns null instead of throwing when Gson fails on malformed content or meets a null, so
     * place observers can receive null.
     */
    Place parsePlace(JsonObject json) {
        try {
            return GsonProvider.createGson().fromJson(json, Place.class);
        } catch (NullPointerException | JsonSyntaxException exception) {
            return null;
        }
    }

    /**
     * Primary input and searchable are used without null checks, so every step must have them.
     * Text inputs are put as strings, the searchables as the object from searchableToMap and the
     * check item as a boolean, each keyed by its component id.
     */
    private void trackInitialState() {
        // optional components are null when the challenge does not include them
        if (step.getSecondaryInput() != null) {
            jsonRequestBuilder.putString(step.getSecondaryInput().getId(), step.getSecondaryInput().getValue());
        }
        jsonRequestBuilder.putString(step.getPrimaryInput().getId(), step.getPrimaryInput().getValue());
        if (step.getSearchableInput() != null) {
            jsonRequestBuilder.putJson(step.getSearchableInput().getId(), searchableToMap(step.getSearchableInput()));
        }
        if (step.getAdditionalInput() != null) {
            jsonRequestBuilder.putBoolean(step.getAdditionalInput().getId(), step.getAdditionalInput().isChecked());
        }

        // Only the result of this last put is sent as the answer, so every other put must come
        // before it.
        snackMessages.setValue(jsonRequestBuilder.putJson(step.getSearchable().getId(), searchableToMap(step.getSearchable())));
    }
}
