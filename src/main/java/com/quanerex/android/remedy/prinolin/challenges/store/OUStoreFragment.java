/*
 * Runs the store challenge screen: a map, a search widget with place autocomplete, a searchable
 * input, two text inputs, a checked text item and a title, each bound when its LiveData in
 * ChallengeStoreViewModel emits. Search choices go to the view model through scheduleAutocomplete
 * and fetchPlaceDetail. Loading, place, prediction, place detail and sending values come back
 * through observers set in onViewCreated, which update the search widget and move the map. Input
 * edits feed submitFromInput, settled inputs feed submitFromMap, selections call submitCurrent,
 * and every resume calls submitIfValid.
 */
package com.quanerex.android.remedy.prinolin.challenges.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;
import com.quanerex.android.remedy.prinolin.challenges.store.model.UserMapModel;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.Place;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;
import com.quanerex.android.remedy.prinolin.widgets.CheckedTextWidget;
import com.quanerex.android.remedy.prinolin.widgets.UserInputWidget;
import com.quanerex.android.remedy.prinolin.widgets.map_widget.MapWidget;
import com.quanerex.android.remedy.prinolin.widgets.search_dialog.SearchWidget;

import resources.LayoutIds;
import app.remedy.resources.ResourceIds;

import app.tracking5.TrackingEvent;

import items.Identifiable;

import checks.CheckedItem;

import components.ChallengeComponent;

public class OUStoreFragment extends OUMiddleBaseFragment<ChallengeStoreViewModel> {

    /**
     * Looked up in onViewCreated after the base call; showMap and moveMapTo both use it.
     */
    private MapWidget mapWidget;
    /**
     * Assigned only in bindSearchWidget, so the search result callbacks below act on it only after
     * the searchable data has been bound.
     */
    private SearchWidget searchWidget;

    public static OUStoreFragment newInstance() { return new OUStoreFragment(); }

    @Override
    protected ChallengeStoreViewModel createChallengeViewModel(final ChallengeResponse response) {
        return new ViewModelProvider(this, new ChallengeStoreViewModelFactory(response)).get(ChallengeStoreViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.store_fragment;
    }

    private void bindSearchWidget(final SearchableModel model) {
        // Runs on each new searchable value and looks the view up again, so the field points at
        // the widget in the current layout.
        searchWidget = rootView.findViewById(ResourceIds.search_widget);
        searchWidget.setData(model);
        searchWidget.setupWidget(new SearchWidget.SearchWidgetListener() {

            @Override
            public void onSearchCleared(final TrackingEvent event) {
                searchWidget.clearFocus();
            }

            @Override
            public void onDialogOpened(final TrackingEvent event) { }

            @Override
            public void onSearchPerformed(final TrackingEvent event) { }

            @Override
            public void onAutocompleteSelected(final AutocompleteData item) {
                // Only forwards the choice; whatever it yields reaches this fragment through the
                // observers registered in onViewCreated.
                challengeViewModel.scheduleAutocomplete(item);
            }

            @Override
            public void onPlaceSelected(final PlaceDetail item) {
                challengeViewModel.fetchPlaceDetail(item);
            }

            @Override
            public void onItemSelected(final Identifiable item, final TrackingEvent event) {
                searchWidget.clearFocus();
                challengeViewModel.submitCurrent();
            }
        }, getActivity().getSupportFragmentManager());

        registerComponent(searchWidget);
    }

    private void bindSearchDialog(final SearchableModel model) {
        // A second SearchWidget used as a plain searchable input: only item selection reacts, and
        // it submits straight away.
        final SearchWidget searchDialog = rootView.findViewById(ResourceIds.searchable_input);
        searchDialog.setData(model);
        searchDialog.setupWidget(new SearchWidget.SearchWidgetListener() {
            @Override
            public void onSearchCleared(final TrackingEvent event) {

            }

            @Override
            public void onDialogOpened(final TrackingEvent event) {

            }

            @Override
            public void onSearchPerformed(final TrackingEvent event) {

            }

            @Override
            public void onAutocompleteSelected(final AutocompleteData item) {

            }

            @Override
            public void onPlaceSelected(final PlaceDetail item) {

            }

            @Override
            public void onItemSelected(final Identifiable item, final TrackingEvent event) {
                challengeViewModel.submitCurrent();
            }
        }, getActivity().getSupportFragmentManager());
        registerComponent(searchDialog);
        // showStepErrors is called once for each bound component that has it, so it can run several
        // times per screen.
        challengeViewModel.showStepErrors();
    }

    /**
     * Expects a TextView with the id title in the inflated layout, otherwise the cast fails.
     */
    private void showTitle(final String title) {
        ((TextView)rootView.findViewById(ResourceIds.title)).setText(title);
    }

    private void showMap(final UserMapModel userMapModel) {
        mapWidget.setData(userMapModel);
        registerComponent(mapWidget);
    }

    private void bindInputWidget(final ChallengeComponent model) {
        // primary_input and secondary_input get the same wiring here and in bindOtherInputWidget.
        final UserInputWidget userInputWidget = rootView.findViewById(ResourceIds.primary_input);
        userInputWidget.setData(model);
        userInputWidget.setListener(createInputListener());
        registerComponent(userInputWidget);
        challengeViewModel.showStepErrors();

        // This second setListener call passes a listener that acts like the one from
        // createInputListener: settling calls submitFromMap and each change calls submitFromInput.
        userInputWidget.setListener(new UserInputWidget.InputListener() {
            @Override
            public void onInputFocused(final ChallengeComponent model, final TrackingEvent event) { }

            @Override
            public void onInputSettled(final ChallengeComponent model, final TrackingEvent event) {
                challengeViewModel.submitFromMap(model);
            }

            @Override
            public void onInputChanged(final ChallengeComponent model, final TrackingEvent event) {
                challengeViewModel.submitFromInput(model);
            }
        });
    }

    private void bindCheckedText(final CheckedItem additionalInput) {
        // The checked item gets no listener; it is only filled and registered.
        CheckedTextWidget additionalInputWidget = rootView.findViewById(ResourceIds.checked_text);
        additionalInputWidget.setData(additionalInput);
        registerComponent(additionalInputWidget);
    }

    private void bindOtherInputWidget(final ChallengeComponent model) {
        final UserInputWidget userInputWidget = rootView.findViewById(ResourceIds.secondary_input);
        userInputWidget.setData(model);
        userInputWidget.setListener(createInputListener());
        registerComponent(userInputWidget);
        challengeViewModel.showStepErrors();

        userInputWidget.setListener(new UserInputWidget.InputListener() {
            @Override
            public void onInputFocused(final ChallengeComponent model, final TrackingEvent event) { }

            @Override
            public void onInputSettled(final ChallengeComponent model, final TrackingEvent event) {
                challengeViewModel.submitFromMap(model);
            }

            @Override
            public void onInputChanged(final ChallengeComponent model, final TrackingEvent event) {
                challengeViewModel.submitFromInput(model);
            }
        });
    }

    @Override
    protected void bindComponents() {
        // Each observer is tied to the view lifecycle, so these bindings stop when the view is
        // destroyed and run again with the latest values when a new view is created.
        challengeViewModel.getSearchable().observe(getViewLifecycleOwner(), this::bindSearchWidget);
        challengeViewModel.getUserMap().observe(getViewLifecycleOwner(), this::showMap);
        challengeViewModel.getPrimaryInput().observe(getViewLifecycleOwner(), this::bindInputWidget);
        challengeViewModel.getSecondaryInput().observe(getViewLifecycleOwner(), this::bindOtherInputWidget);
        challengeViewModel.getSearchableInput().observe(getViewLifecycleOwner(), this::bindSearchDialog);
        challengeViewModel.getAdditionalInput().observe(getViewLifecycleOwner(), this::bindCheckedText);
        challengeViewModel.getTitle().observe(getViewLifecycleOwner(), this::showTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after the view is shown.
        challengeViewModel.submitIfValid();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // These observers are registered before super.onViewCreated and mapWidget is found after
        // it; view lifecycle LiveData delivers only once that lifecycle is started, which is after
        // onViewCreated returns, so moveMapTo and showMap see mapWidget set.
        challengeViewModel.getLoading().observe(getViewLifecycleOwner(), this::setSearchLoading);
        challengeViewModel.getPlace().observe(getViewLifecycleOwner(), this::moveMapTo);
        challengeViewModel.getPredictions().observe(getViewLifecycleOwner(), this::showPredictions);
        challengeViewModel.getPlaceDetail().observe(getViewLifecycleOwner(), this::showSearchResults);
        challengeViewModel.getSending().observe(getViewLifecycleOwner(), this::resetSearch);
        super.onViewCreated(view, savedInstanceState);
        mapWidget = view.findViewById(ResourceIds.map_widget);
    }

    private void resetSearch(final boolean resetSearch) {
        // Only a true value resets; a false from getSending leaves the search session as it is.
        if (resetSearch) {
            searchWidget.resetSession();
        }
    }

    /**
     * Builds the listener shared by both text inputs: a change goes to submitFromInput, settling
     * goes to submitFromMap and focus is ignored.
     */
    private UserInputWidget.InputListener createInputListener() {
        return new UserInputWidget.InputListener() {
            @Override
            public void onInputChanged(final ChallengeComponent model, final TrackingEvent event) {
                challengeViewModel.submitFromInput(model);
            }

            @Override
            public void onInputFocused(final ChallengeComponent model, final TrackingEvent event) { }

            @Override
            public void onInputSettled(final ChallengeComponent model, final TrackingEvent event) {
                challengeViewModel.submitFromMap(model);
            }
        };
    }

    /**
     * Passes the place detail JSON from getPlaceDetail to the search widget as extra info.
     */
    private void showSearchResults(final JsonObject location) {
        searchWidget.setAdditionalInfo(location);
    }

    private void setSearchLoading(final boolean isLoading) {
        searchWidget.setLoading(isLoading);
    }

    private void moveMapTo(final Place place) {
        // place must not be null, since its fields are read directly.
        mapWidget.showLocation(place.latitude, place.longitude, true);
    }

    private void showPredictions(final PredictionsList predictions) {
        searchWidget.setPredictions(predictions);
    }
}
