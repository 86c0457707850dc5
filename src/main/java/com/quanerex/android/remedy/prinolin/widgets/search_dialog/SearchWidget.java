/*
 * A form field whose display text field opens the search dialog when it gains focus. setData must
 * be called first, because it stores the model, finds both fields and creates the dialog fragment,
 * which setupWidget then connects to the host's listener. Dialog events are forwarded to the host,
 * and chosen options are written into the model and shown in the field. The remaining public
 * methods pass remote-search data and loading state through to the dialog.
 */
package com.quanerex.android.remedy.prinolin.widgets.search_dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState;
import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel;
import com.quanerex.android.remedy.prinolin.dtos.AutocompleteData;
import com.quanerex.android.remedy.prinolin.dtos.Option;
import com.quanerex.android.remedy.prinolin.dtos.PlaceDetail;
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList;

import widgets.DataWidget;
import items.Identifiable;
import app.remedy.utils.KeyboardUtils;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.tracking5.TrackingEvent;

public class SearchWidget extends LinearLayout implements DataWidget<SearchableModel> {

    private AndesTextfield displayField;

    /**
     * Takes focus after a choice or a clear, moving focus off the display field so that focusing
     * it again fires its listener and reopens the dialog.
     */
    private AndesTextfield searchField;

    private SearchableModel model;

    private SearchDialogFragment dialogFragment;

    public SearchWidget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(getContext(), LayoutIds2.searchWidget, this);
    }

    /**
     * Requires setData first, since displayField, dialogFragment and model are set there. If the
     * model already has a value, it is selected right away and reported to the listener with a
     * null event.
     */
    public void setupWidget(final SearchWidgetListener listener,
                            final FragmentManager fragmentManager) {
        displayField.setOnFocusChangeListener(
                (view, hasFocus) -> showDialogOnFocus(fragmentManager, listener, view, hasFocus)
        );

        dialogFragment.setListener(new SearchDialogFragment.SearchDialogListener() {
            @Override
            public void onSearchCleared(final TrackingEvent event) {
                listener.onSearchCleared(event);
                searchField.requestFocus();
                KeyboardUtils.hideKeyboard(SearchWidget.super.getRootView());
            }

            @Override
            public void onOptionChosen(final Option option, final TrackingEvent event) {
                clearError();
                // The error state is cleared before the choice is stored and shown.
                selectOption(option, listener, event);
                searchField.requestFocus();
                KeyboardUtils.hideKeyboard(SearchWidget.super.getRootView());
            }

            @Override
            public void onPlaceSelected(final PlaceDetail placeDetail) {
                listener.onPlaceSelected(placeDetail);
            }

            @Override
            public void onAutocompleteSelected(final AutocompleteData data) {
                listener.onAutocompleteSelected(data);
            }

            @Override
            public void onSearchPerformed(final String searchQuery, final TrackingEvent event) {
                // The query text is dropped here; only the event reaches the host.
                listener.onSearchPerformed(event);
            }
        });

        if (model.getValue() != null) {
            selectOption(model.getValue(), listener, null);
        }
    }

    private void showDialogOnFocus(final FragmentManager fragmentManager,
                                   final SearchWidgetListener listener,
                                   final View ignored,
                                   final boolean hasFocus) {
        // Opens only when the field gains focus, the dialog is not already showing, and the
        // FragmentManager is neither destroyed nor past saving state, since showing a dialog after
        // state is saved throws.
        if (!dialogFragment.isVisible() && hasFocus &&
                !fragmentManager.isDestroyed() &&
                !fragmentManager.isStateSaved()) {

            // Input type 0 is TYPE_NULL, which keeps the field from taking typed input while the
            // dialog handles the search.
            displayField.setInputType(0);
            dialogFragment.show(fragmentManager, "search_dialog");
            listener.onDialogOpened(null);
        }
    }

    private void selectOption(final Option option,
                              final SearchWidgetListener listener,
                              final TrackingEvent event) {
        // The model stores the choice, and the field then shows model.getType() rather than the
        // option's title.
        model.setOutputItemSelected(option);
        listener.onItemSelected(model, event);
        displayField.setText(model.getType());
    }

    private void clearError() {
        displayField.setState(AndesTextfieldState.IDLE);
        displayField.setHelper("");
    }

    @Override
    public void setData(final SearchableModel data) {
        this.model = data;
        displayField = findViewById(ResourceIds.searchWidgetTextfield);
        displayField.setLabel(data.getTitle());
        displayField.setRightIcon("andes_ui_chevron_right_20", null, null);
        displayField.setPlaceholder(data.getHint());
        displayField.setHelper(data.getHelper());

        searchField = findViewById(ResourceIds.searchWidgetFocusField);

        dialogFragment = SearchDialogFragment.newInstance(data);
        // Not cancelable, so back presses and outside taps do not dismiss it; it closes through
        // its close or action button or after a selection.
        dialogFragment.setCancelable(false);
    }

    @Override
    public void showError(final String message) {
        // Shows the message in error state; clearError later undoes both the state and the helper
        // text.
        displayField.setState(AndesTextfieldState.ERROR);
        displayField.setHelper(message);
    }

    @Override
    public void onReset() {
        //Not needed
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public Identifiable getOutputValue() {
        return model;
    }

    @Override
    public void clearData() {
        //Not needed
    }

    public void resetSession() {
        dialogFragment.resetSession();
    }

    public void setAdditionalInfo(final JsonObject info) {
        dialogFragment.setAdditionalInfo(info);
    }

    /**
     * Forwarded to the dialog, which swaps its spinner with the results list.
     */
    public void setLoading(final boolean isLoading) {
        dialogFragment.showLoading(isLoading);
    }

    public void setPredictions(final PredictionsList predictions) {
        dialogFragment.setPredictions(predictions);
    }

    /**
     * Host callbacks; the event is null when it comes from the dialog's calls, from opening the
     * dialog or from setupWidget's initial selection.
     */
    public interface SearchWidgetListener {

        void onPlaceSelected(final PlaceDetail placeDetail);

        void onAutocompleteSelected(final AutocompleteData data);

        void onSearchCleared(final TrackingEvent event);

        void onDialogOpened(final TrackingEvent event);

        void onSearchPerformed(final TrackingEvent event);

        void onItemSelected(final Identifiable item,
                            final TrackingEvent event);
    }
}
