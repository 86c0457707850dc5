/*
 * Shows a searchable dropdown challenge and wires its search widget to a
 * SearchableDropdownViewModel that is scoped to this fragment. When the view model publishes a
 * SearchableModel, the fragment finds the widget, gives it the model, registers it with the base
 * fragment, shows step errors and installs a listener. Selecting an item forces validation to run
 * again. On every resume, validation runs again only when the step's answer is not pending.
 */
package com.quanerex.android.remedy.prinolin.challenges.dropdown;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.widgets.search_dialog.SearchWidget;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.tracking5.TrackingEvent;

import items.Identifiable;

public class OUSearchableFragment extends OUMiddleBaseFragment<SearchableDropdownViewModel> {

    public static OUSearchableFragment newInstance() {
        return new OUSearchableFragment();
    }

    @Override
    protected SearchableDropdownViewModel createChallengeViewModel(ChallengeResponse challengeResponse) {
        // The factory is used only when no view model of this class exists yet for this fragment;
        // later calls return the stored instance, so a new challengeResponse passed in then is
        // ignored.
        return new ViewModelProvider(this, new SearchableViewModelFactory(challengeResponse)).get(SearchableDropdownViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds2.searchable_fragment;
    }

    @Override
    protected void bindComponents() {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed;
        // each new value runs showSearchWidget again on the same widget.
        challengeViewModel.getSearchableLiveData().observe(getViewLifecycleOwner(), this::showSearchWidget);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showSearchWidget(SearchableModel searchableModel){

        final SearchWidget searchWidget = rootView.findViewById(ResourceIds.search_widget);
        searchWidget.setData(searchableModel);
        registerComponent(searchWidget);
        // Step errors are shown after the widget is registered, so the registered component is
        // already present when the errors are displayed.
        challengeViewModel.showStepErrors();
        // getActivity() is used without a null check, so this must run while the fragment is
        // attached; the widget uses the activity's fragment manager, not this fragment's child
        // manager.
        searchWidget.setupWidget(new SearchListener(searchWidget), getActivity().getSupportFragmentManager());

    }
    /**
     * Only clearing a search and selecting an item do anything here; the other callbacks are left
     * empty.
     */
    private class SearchListener implements SearchWidget.SearchWidgetListener{

        private final SearchWidget searchWidget;

        SearchListener(final SearchWidget searchWidget) {
            this.searchWidget = searchWidget;
        }

        @Override
        public void onSearchCleared(TrackingEvent trackingEvent){
            searchWidget.clearFocus();
        }
        @Override
        public void onSearchPerformed(TrackingEvent trackingEvent) {

        }

        @Override
        public void onItemSelected(Identifiable identifiable, TrackingEvent trackingEvent) {
            ((SearchableDropdownViewModel)challengeViewModel).forceRefresh();
             // forceRefresh validates again even while the answer is pending, whereas onResume
             // skips that case.
             searchWidget.clearFocus();
        }

        @Override
        public void onDialogOpened(TrackingEvent trackingEvent) {

        }

        @Override
        public void onAutocompleteSelected(AutocompleteData autocompleteData) {

        }

        @Override
        public void onPlaceSelected(PlaceDetail placeDetail) {

        }
    }

    @Override
    public void onResume() {
        // Validation runs after the base resume; refreshSearchable returns at once while the
        // step's answer is pending.
        super.onResume();
        ((SearchableDropdownViewModel)challengeViewModel).refreshSearchable();
    }

}
