/*
 * Combines a title, a spinner of identification types taken from the model's input filters, a
 * nested UserInputWidget for the value, and an error row. setData shows the widget, sets the
 * title, rebuilds the spinner and resets the nested input to the model's validation state. Each
 * spinner selection notifies the listener and pushes that state into the input again. setListener
 * passes the input's text changes and settles on to the IdentificationListener, while focus events
 * are dropped. enable and disable only swap the input's background, and enable also clears the
 * error row.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import identification.IdentificationTypeModel;

import com.quanerex.android.remedy.prinolin.challenges.user_identification.UserIdentificationModel;

import app.remedy.resources.DrawableIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.tracking5.TrackingEvent;

import widgets.DataWidget;

import items.Identifiable;

import components.ChallengeComponent;

import app.remedy.utils.ImageLoaderUtils;

/**
 * <p>{@link LinearLayout} as container for filter spinner and input.</p>
 */
public class UserIdentificationInputWidget extends LinearLayout implements DataWidget<UserIdentificationModel> {

    /**
     * Null until setData runs. showError and getOutputValue read it, so they need setData first.
     */
    private UserIdentificationModel data;
    private final ImageView iconView;
    private final TextView errorView;
    private final Spinner spinner;
    private final TextView titleView;
    /**
     * Its data is the model's validation state, not the model's input.
     */
    private final UserInputWidget inputWidget;
    private IdentificationListener listener;

    public UserIdentificationInputWidget(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIdentificationInputWidget(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds2.userIdentificationInputWidget, this);
        titleView = (TextView) findViewById(ResourceIds.identificationTitle);
        spinner = (Spinner) findViewById(ResourceIds.identificationSpinner);
        inputWidget = (UserInputWidget) findViewById(ResourceIds.identificationInput);
        iconView = (ImageView) findViewById(ResourceIds.identificationErrorIcon);
        errorView = (TextView) findViewById(ResourceIds.identificationError);
    }

    @Override
    public void setData(UserIdentificationModel data) {
        setVisibility(View.VISIBLE);
        this.data = data;
        // Both data and data.getInput() must be non-null.
        this.titleView.setText(data.getInput().getTitle());
        // The spinner is rebuilt before the input is reset. Attaching the adapter can fire
        // onItemSelected for the first item once the spinner is laid out, and that also refreshes
        // the input.
        setupSpinner();
        resetInput();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMessage) {
        // The icon appears only when the input defines an error icon; otherwise only the text is
        // shown. An icon shown earlier stays visible until enable hides it.
        if (iconView != null && data.getInput().getErrorIcon() != null) {
            iconView.setVisibility(VISIBLE);
            ImageLoaderUtils.loadImage(getContext(), data.getInput().getErrorIcon(), iconView);
        }
        errorView.setVisibility(VISIBLE);
        errorView.setText(errorMessage);
    }

    @Override
    public void disable() {
        // Only the background is swapped. No enabled flag is changed here.
        inputWidget.setBackground(getContext().getDrawable(DrawableIds.inputBackgroundDisabled));
    }

    @Override
    public void enable() {
        inputWidget.setBackground(getContext().getDrawable(DrawableIds.inputBackground));
        // The error text is cleared as well as hidden.
        errorView.setText("");
        errorView.setVisibility(GONE);
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public Identifiable getOutputValue() {
        // Reports the model's input, not the nested widget's component.
        return data.getInput();
    }


    /**
     * Pushes the validation state into the nested input. Through its setData this reapplies the
     * label, text, placeholder, input type and helper.
     */
    private void refreshInput() {
        inputWidget.setData(data.getValidationState());
    }
    private void resetInput() {
        // Passing false sets the textfield to DISABLED, and refreshInput does not change that
        // state. The background, however, is set to the enabled one.
        inputWidget.setCounterEnabled(false);
        inputWidget.setBackground(getContext().getDrawable(DrawableIds.inputBackground));
        refreshInput();
    }


    private void setupSpinner() {
        // Filters are shown using ArrayAdapter's default toString rendering. An empty filter list
        // leaves nothing to select, so onItemSelected never fires.
        final ArrayAdapter<IdentificationTypeModel> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, data.getInput().getFilters());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection is read from the parent rather than looked up by position.
                IdentificationTypeModel selectedValue = (IdentificationTypeModel) parent.getSelectedItem();

                // Selections made before setListener are not reported, but they still refresh the
                // input.
                if(listener!=null) {
                    listener.onItemSelected(selectedValue);
                }


                refreshInput();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // empty
            }
        });
    }

    public void setListener(IdentificationListener listener) {
        this.listener = listener;
        // A new InputListener is installed on the nested input on each call.
        this.inputWidget.setListener(getUserInputViewListener());
    }

    private UserInputWidget.InputListener getUserInputViewListener() {
        return new UserInputWidget.InputListener() {
            @Override
            public void onInputFocused(ChallengeComponent item, TrackingEvent trackingEvent) {
                //do nothing
            }

            @Override
            public void onInputChanged(ChallengeComponent item, TrackingEvent trackingEvent) {
                // Forwards only the typed text and drops the tracking event.
                listener.onInputChanged(item.getDescription(),null);
            }

            @Override
            public void onInputSettled(ChallengeComponent item, TrackingEvent trackingEvent) {
                // A settle reports the whole model, not the component that settled.
                listener.onIdentificationSelected(data);
            }
        };
    }

    public interface IdentificationListener {
        void onItemSelected(IdentificationTypeModel value);

        void onIdentificationSelected(UserIdentificationModel data);

        void onInputChanged(String value,TrackingEvent trackingEvent);
    }
}
