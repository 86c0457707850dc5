/*
 * Shows a text field bound to a ChallengeComponent and reports focus, every change, and a delayed
 * settle to an InputListener. setData stores the component and copies its label, value,
 * placeholder, input type, uppercase filter and helper into the field. Each keystroke clears any
 * error and writes the text back into the component. It also restarts a two-second timer, and when
 * that timer expires a settle is reported if the field is not empty. The callbacks read the stored
 * component, so setData must run before any typing or focus once setListener is in place.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState;

import remedy.util.InputTypeMapper;

import app.tracking5.ChallengeEvents;
import app.tracking5.TrackingEvent;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import widgets.DataWidget;

import items.Identifiable;

import components.ChallengeComponent;

/**
 * Text field bound to a {@link ChallengeComponent}.
 */
public class UserInputWidget extends LinearLayout implements DataWidget<ChallengeComponent> {

    private AndesTextfield textfield;
    private ChallengeComponent data;
    /**
     * Handler() binds to the looper of the thread that builds the widget. It is replaced on each
     * text change, after the pending runnable has been removed from the previous one.
     */
    private Handler handler = new Handler();
    /**
     * The most recently scheduled settle. It is null until the first text change.
     */
    private Runnable pendingValidation;

    public UserInputWidget(Context context) {
        this(context, null);
    }

    public UserInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds2.userInputWidget, this);
        textfield = findViewById(ResourceIds.userInputTextfield);
    }

    /**
     * Inject data in the class.
     *
     * @param data is a model that contains label, placeholder and other attributes of the input.
     */
    @Override
    public void setData(ChallengeComponent data) {
        setVisibility(View.VISIBLE);
        this.data = data;
        applyData();
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMessage) {
        // The error stays until the next keystroke, when resetState restores IDLE and the
        // component's helper text.
        textfield.setState(AndesTextfieldState.ERROR);
        textfield.setHelper(errorMessage);
    }

    @Override
    public void disable() {
        // intentionally left blank
    }

    @Override
    public void enable() {
        // intentionally left blank
    }

    @Override
    public Identifiable getOutputValue() {
        return data;
    }

    public void setListener(InputListener inputChangeListener) {
        this.textfield.setTextWatcher(new TextWatcher() {

            private void settleText(final InputListener listener) {
                // An empty field never settles, so clearing the text reports only the change.
                if (!textfield.getText().isEmpty()) {
                    final TrackingEvent event = ChallengeEvents.componentUnfocused(data.getId(), data);
                    listener.onInputSettled(data, event);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops an error state before the new text is stored.
                resetState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // notify once typing pauses for two seconds
                handler.removeCallbacks(pendingValidation);
                // Example: typing at 0 s and again at 1.5 s cancels the first timer, so a single
                // settle fires at 3.5 s.
                handler = new Handler();
                pendingValidation = () -> settleText(inputChangeListener);
                handler.postDelayed(pendingValidation, 2000);
                // The component's value is updated before the change is reported, so the listener
                // sees the new text.
                data.setValue(s.toString());

                final TrackingEvent event = ChallengeEvents.componentChanged(data.getId(), data);
                inputChangeListener.onInputChanged(data, event);
            }
        });

        this.textfield.setOnFocusChangeListener((View v, boolean hasFocus) -> onFocusChanged(inputChangeListener, v, hasFocus));
    }

    /**
     * data must be set, because the helper text comes from it.
     */
    private void resetState() {
        textfield.setState(AndesTextfieldState.IDLE);
        textfield.setHelper(data.getHelper());
    }

    /**
     * Losing focus reports nothing. Settles come only from the timer.
     */
    private void onFocusChanged(@NonNull final InputListener inputChangeListener, final View view, final boolean hasFocus) {
        if (hasFocus) {
            final TrackingEvent event = ChallengeEvents.componentFocused(data.getId(), data);
            inputChangeListener.onInputFocused(data, event);
        }
    }

    private void applyData() {
        this.textfield.setLabel(data.getLabel());
        this.textfield.setText(data.getValue());
        this.textfield.setPlaceholder(data.getPlaceholder());
        this.textfield.setInputType(InputTypeMapper.inputTypeFor(data.getInputType()));
        // The AllCaps filter turns letters to upper case as they are entered.
        if (data.isUppercase()) {
            this.textfield.setTextFilter(new InputFilter.AllCaps());
        }
        this.textfield.setHelper(data.getHelper());
        // Focus is cleared after binding so the newly bound data does not start out focused.
        this.textfield.clearFocus();
    }

    public void setCounterEnabled(boolean enabled) {
        // Returns without doing anything if the field was not found in the inflated layout.
        if (textfield == null) {
            return;
        }

        // true gives the IDLE state and false gives DISABLED.
        if (enabled) {
            this.textfield.setState(AndesTextfieldState.IDLE);
        } else {
            this.textfield.setState(AndesTextfieldState.DISABLED);
        }
    }

    /**
     * Each callback receives the bound component and a tracking event built from the component's
     * id and the component itself.
     */
    public interface InputListener {
        void onInputFocused(ChallengeComponent item, TrackingEvent trackingEvent); //focus gained

        void onInputChanged(ChallengeComponent item, TrackingEvent trackingEvent); //on input changed

        void onInputSettled(ChallengeComponent item, TrackingEvent trackingEvent); //input left unchanged for a while
    }
}
