/*
 * Drives a searchable dropdown step. toModel turns the server's OUSingleDropdown into a
 * SearchableDropdownChallenge, and the middle base stores it as step. initStep registers the
 * step's searchable as a component, and publishData pushes the same model to searchableLiveData,
 * where the fragment observes it. onAction builds a small JSON summary of the selected option and
 * sets it as a snack message. The two refresh methods apply the step's validations again.
 */
package com.quanerex.android.remedy.prinolin.challenges.dropdown;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.dtos.Searchable;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUSingleDropdown;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;
import app.validation4.ValidationRunner;
import remedy.util.JsonRequestBuilder;
import prinolin.mapper.ProgressMapper;
import prinolin.mapper.ValidationMapper;

import middlebase.OUMiddleBaseViewModel;

import java.util.Map;

class SearchableDropdownViewModel extends OUMiddleBaseViewModel<OUSingleDropdown, SearchableDropdownChallenge> {

    /**
     * Set only from publishData with setValue, so it must be updated on the main thread.
     */
    private final MutableLiveData<SearchableModel> searchableLiveData = new MutableLiveData<>();
    private final JsonRequestBuilder jsonRequestBuilder;

    SearchableDropdownViewModel(final ChallengeResponse challengeResponse,
                                final ValidationRunner validationRunner,
                                final JsonRequestBuilder jsonRequestBuilder,
                                final ChallengeTracker challengeTracker,
                                final EventFilter eventFilter, Map<String, String> queries) {

        super(challengeResponse, validationRunner, challengeTracker, eventFilter, queries);
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    private SearchableDropdownChallenge mapToSearchableChallenge(final OUSingleDropdown OUSingleDropdown) {
        // The searchable's own validations are not mapped; toSearchableModel passes null, and the
        // step's validations are applied separately through applyValidation.
        return new SearchableDropdownChallenge(
                OUSingleDropdown.getToken(),
                OUSingleDropdown.getTrackId(),
                OUSingleDropdown.getTrackInitiative(),
                OUSingleDropdown.isLastChallenge(),
                ValidationMapper.fromValidations(OUSingleDropdown.getValidations()),
                mapErrors(OUSingleDropdown.getErrors()),
                ProgressMapper.toProgressModel(OUSingleDropdown.getProgress()),
                OUSingleDropdown.getExplanation(),
                toSearchableModel(OUSingleDropdown.getSearchable()),
                OUSingleDropdown.getMainAction());
    }

    /**
     * Reads the current selection through getUrl and getType, so "id" holds the selected option's
     * id and "title" holds its title. With nothing selected both are null, which Gson's
     * addProperty stores as JSON null. The result is keyed by the searchable's id, for example id
     * "city" with option id "1" and title "Lima" gives "id": "1" and "title": "Lima" under "city".
     */
    private String buildTrackingData() {
        final JsonObject json = new JsonObject();
        final SearchableModel searchableModel = step.getSearchable();
        json.addProperty("id", searchableModel.getUrl());
        json.addProperty("title", searchableModel.getType());
        return jsonRequestBuilder.putJson(searchableModel.getId(), json);
    }

    @Override
    protected Class<OUSingleDropdown> getModelClass() {
        return OUSingleDropdown.class;
    }

    @Override
    protected SearchableDropdownChallenge toModel(final OUSingleDropdown model) {
        toSearchableModel(model.getSearchable());
        return mapToSearchableChallenge(model);
    }

    @Override
    public void onAction(final TrackingEvent event) {
        super.onAction(event);
        // The super call runs first, then the snack message is set with setValue, so onAction must
        // run on the main thread.
        snackMessages.setValue(buildTrackingData());
    }

    @Override
    protected void initStep() {
        this.addComponent(step.getSearchable());
    }

    LiveData<SearchableModel> getSearchableLiveData() {
        return searchableLiveData;
    }

    /**
     * Checks the step's validations again even while its answer is pending, unlike refreshSearchable.
     */
    void forceRefresh(){
        applyValidation(step.getValidations());
    }

    @Override
    protected void publishData() {
        searchableLiveData.setValue(step.getSearchable());
    }

    private SearchableModel toSearchableModel(Searchable searchable){
        // The null argument is the validation list, so the model has no validations of its own.
        return new SearchableModel(searchable.id,
                searchable.type,
                searchable.trackId,
                searchable.title,
                searchable.hint,
                searchable.helper,
                searchable.modalTitle,
                searchable.modalHint,
                searchable.modalCancelButtonTitle,
                searchable.searchBarCancelButtonTitle,
                searchable.emptyMessage,
                searchable.items,
                searchable.value,
                null,
                searchable.remoteSearch,
                searchable.remoteSearchTime,
                searchable.maxLines);
    }

    /**
     * Returns early while the step's answer is pending, so a resume then does not check it again.
     */
    public void refreshSearchable(){
        // When the answer is pending, nothing is checked at all, not even stale errors.
        if (isPending()) {
            return;
        }
        applyValidation(step.getValidations());
    }
}
