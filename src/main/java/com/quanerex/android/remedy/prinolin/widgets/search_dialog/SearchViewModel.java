/*
 * Holds the search dialog's state and turns user input into LiveData updates for the fragment. In
 * local mode it filters the model's items by title as the text changes and delivers a tapped
 * option directly. In remote mode it emits autocomplete requests carrying a session id, takes
 * predictions from outside as options, and waits for additional info before delivering the chosen
 * option. filteredOptions is the list that tap positions are resolved against. The session id is
 * reused until resetSession is called or the model's remote search time, in seconds, has passed.
 */
package com.quanerex.android.remedy.prinolin.widgets.search_dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import text.StringUtils;
import textsearch.TextMatcher;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.Option;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.Prediction;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class SearchViewModel extends ViewModel {

    /**
     * The model's full item list, never reassigned, used as the base for local filtering.
     */
    private final List<Option> allOptions;

    private final SearchableModel model;

    private final MutableLiveData<String> titleData = new MutableLiveData<>();

    private final MutableLiveData<String> placeholderData = new MutableLiveData<>();

    private final MutableLiveData<String> emptyMessageData = new MutableLiveData<>();

    private final MutableLiveData<String> hintData = new MutableLiveData<>();

    private final MutableLiveData<String> buttonTextData = new MutableLiveData<>();

    private final MutableLiveData<Option> selectedOptionData = new MutableLiveData<>();

    private final MutableLiveData<PlaceDetail> placeDetailData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> dismissData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> enabledData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> resultsVisibleData = new MutableLiveData<>();

    private final MutableLiveData<AutocompleteData> autocompleteData = new MutableLiveData<>();

    private final MutableLiveData<List<Option>> optionsData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> keyboardOpenData = new MutableLiveData<>();

    /**
     * Starts as the same list object as allOptions and is later replaced by filtering or by
     * predictions.
     */
    private List<Option> filteredOptions;

    /**
     * A remote selection waiting for setAdditionalInfo; it stays set after delivery.
     */
    private Option selectedOption;

    /**
     * Shared by autocomplete requests and by the place detail of a chosen remote result.
     */
    private String sessionId;

    private Date sessionTime;

    SearchViewModel(final SearchableModel model) {
        this.model = model;
        allOptions = model.getItems();
        filteredOptions = allOptions;
    }

    void onOptionClicked(final int position) {
        // Ignores positions outside the current list, such as -1 or the list size.
        if (position < 0 || position >= filteredOptions.size()) {
            return;
        }

        if (model.isRemoteSearch()) {
            // Remote results need their place detail before the option can be delivered
            selectedOption = filteredOptions.get(position);
            placeDetailData.setValue(toPlaceDetail(selectedOption));
        } else {
            // Local mode delivers the option and requests dismissal in one step.
            selectedOptionData.setValue(filteredOptions.get(position));
            dismissData.setValue(true);
        }
    }

    void onSearchTextChanged(final String searchText) {
        // There are three cases: remote mode with text sends an autocomplete request; empty text
        // clears the empty message in remote mode or restores all items in local mode; local mode
        // with text filters by title.
        if (model.isRemoteSearch() && !StringUtils.isEmpty(searchText)) {
            autocompleteData.setValue(new AutocompleteData(searchText, refreshSessionId()));
        } else if (StringUtils.isEmpty(searchText)) {
            if (model.isRemoteSearch()) {
                emptyMessageData.setValue("");
            } else if (allOptions != null && filteredOptions.size() != allOptions.size()) {
                filteredOptions = allOptions;
                publishOptions(filteredOptions);
            }
        } else {
            filteredOptions = new ArrayList<>();

            for (final Option option : allOptions) {
                // TextMatcher decides each match, and every call rebuilds the list from all items
                // rather than from the previous result.
                if (TextMatcher.contains(option.title, searchText)) {
                    filteredOptions.add(option);
                }
            }

            publishOptions(filteredOptions);
        }
    }

    /**
     * Remote mode publishes no options here; its list appears only when predictions arrive.
     */
    void initialize() {
        if (!StringUtils.isEmpty(model.getTitle())) {
            titleData.setValue(model.getTitle());
        }

        placeholderData.setValue(model.getModalHint());
        hintData.setValue(model.getSearchBarCancelButtonTitle());
        buttonTextData.setValue(model.getModalCancelButtonTitle());

        if (!model.isRemoteSearch()) {
            publishOptions(allOptions);
        }
        emptyMessageData.setValue("");
        enabledData.setValue(true);
        keyboardOpenData.setValue(true);
    }

    /**
     * Completes a remote selection by putting the info on the option chosen in onOptionClicked.
     * The option, which is null if none was chosen, is then delivered and the dialog dismissed.
     */
    void setAdditionalInfo(final JsonObject additionalInfo) {
        if (selectedOption != null) {
            selectedOption.additionalInfo = additionalInfo;
        }
        selectedOptionData.setValue(selectedOption);
        dismissData.setValue(true);
    }

    void onPredictionsReceived(final PredictionsList predictionsList) {
        // A null list or null predictions shows the model's empty message. An empty predictions
        // list goes through publishOptions, which shows the same message and hides the results.
        if (predictionsList == null || predictionsList.predictions == null) {
            emptyMessageData.setValue(model.getEmptyMessage());
        } else {
            filteredOptions = toOptions(predictionsList.predictions);
            publishOptions(filteredOptions);
        }
    }

    private PlaceDetail toPlaceDetail(final Option selectedOption) {
        // Reuses the current session id so the detail lookup is tied to the autocomplete requests;
        // the third field is left empty.
        return new PlaceDetail(selectedOption.id, sessionId, "");
    }

    void setKeyboardOpen(final boolean isOpen) {
        keyboardOpenData.setValue(isOpen);
    }

    void requestDismiss() {
        dismissData.setValue(true);
    }

    /**
     * The next autocomplete request then starts a fresh session.
     */
    void resetSession() {
        sessionId = null;
    }

    private String refreshSessionId() {
        // Creates a new id and records its start time when there is none or the old one has
        // expired; otherwise it returns the same id, so continued typing stays in one session.
        if (sessionId == null || isSessionExpired()) {
            sessionId = UUID.randomUUID().toString();
            sessionTime = Calendar.getInstance().getTime();
        }
        return sessionId;
    }

    private boolean isSessionExpired() {
        final Date now = Calendar.getInstance().getTime();
        // Compares the age in whole seconds with getRemoteSearchTime. With a limit of 180, a
        // session started 181 s ago is expired, while one started 180.9 s ago is not, because
        // integer division truncates it to 180.
        return sessionTime == null ||
                (now.getTime() - sessionTime.getTime()) / 1000 > model.getRemoteSearchTime();
    }

    private List<Option> toOptions(final Iterable<Prediction> predictions) {
        final List<Option> options = new ArrayList<>();

        for (final Prediction prediction : predictions) {
            // Each prediction maps to an option using its place id as the id, plus its title and
            // subtitle; the remaining fields are 0 and null.
            options.add(new Option(prediction.placeId, prediction.title, prediction.subtitle,
                                    0, null, null));
        }

        return options;
    }

    /**
     * An empty list shows the empty message and hides results without touching optionsData, so the
     * adapter keeps its previous rows. A non-empty list uses postValue, which delivers later on
     * the main thread, after resultsVisibleData's immediate setValue.
     */
    private void publishOptions(final List<Option> options) {
        if (options.isEmpty()) {
            emptyMessageData.setValue(model.getEmptyMessage());
            resultsVisibleData.setValue(false);
        } else {
            resultsVisibleData.setValue(true);
            optionsData.postValue(options);
        }
    }

    LiveData<Boolean> getEnabledData() {
        return enabledData;
    }

    LiveData<String> getButtonTextData() {
        return buttonTextData;
    }

    LiveData<Boolean> getDismissData() {
        return dismissData;
    }

    LiveData<String> getEmptyMessageData() {
        return emptyMessageData;
    }

    LiveData<String> getPlaceholderData() {
        return placeholderData;
    }

    LiveData<Option> getSelectedOptionData() {
        return selectedOptionData;
    }

    LiveData<List<Option>> getOptionsData() {
        return optionsData;
    }

    LiveData<PlaceDetail> getPlaceDetailData() {
        return placeDetailData;
    }

    LiveData<AutocompleteData> getAutocompleteData() {
        return autocompleteData;
    }

    LiveData<Boolean> getResultsVisibleData() {
        return resultsVisibleData;
    }

    LiveData<String> getTitleData() {
        return titleData;
    }
}
