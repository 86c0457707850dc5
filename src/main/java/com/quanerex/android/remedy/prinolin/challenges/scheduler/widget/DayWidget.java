/*
 * Shows one day as a text label inside a FrameLayout and colours it by a state string. setData
 * stores a DayItemModel, shows its day text and applies its state, while setState recolours the
 * label and writes the state back into that same model, so widget and model stay in step. Clicks,
 * enabled once setListener is called, report the model's current state and index to the
 * OnDayClickListener.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.DayItemModel;

import app.remedy.resources.ColorIds;
import app.remedy.resources.DrawableIds;
import resources.LayoutIds;
import app.remedy.resources.ResourceIds;

public class DayWidget extends FrameLayout {
    private DayItemModel dayItem;
    private OnDayClickListener listener;
    /**
     * Found once in the constructor after inflation, and every later styling call changes this one
     * view.
     */
    private final TextView label;

    public DayWidget(final Context context) {
        this(context, null);
    }

    public DayWidget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must come before findViewById, or label would not be found.
        inflate(getContext(), LayoutIds.day_widget, this);
        label = findViewById(ResourceIds.day_label);
    }

    private void onItemClick(View view) {
        notifyListener();
    }

    /**
     * Reads state and index from dayItem at call time, so both setData and setListener must have
     * run first.
     */
    public void notifyListener() {
        listener.onDayClicked(dayItem.getState(), dayItem.getIndex());
    }

    public void setData(final DayItemModel dayItem) {
        // Assigned before setState runs, because setState writes the state back into dayItem.
        this.dayItem = dayItem;
        label.setText(dayItem.getDay());
        setState(this.dayItem.getState());

    }

    /**
     * state must not be null, since applyState switches on it and a switch on a null String throws
     * NullPointerException.
     */
    public void setState(final String state) {
        applyState(state, false);
        dayItem.setState(state);
    }

    public DayItemModel getDayItemModel() {
        return dayItem;
    }

    public void setListener(final OnDayClickListener listener) {
        this.listener = listener;
        // Setting a click listener is what makes the widget respond to taps, so a widget that
        // never gets a listener never calls notifyListener.
        setOnClickListener(this::onItemClick);

    }

    /**
     * Any state other than blocked, error or selected, for example "available", falls through to
     * the default colours and background.
     */
    public void applyState(final String state, final boolean immediately) {
        switch (state) {
            case "blocked":
                label.setTextColor(ContextCompat.getColor(getContext(), ColorIds.day_blocked_text));
                label.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.day_blocked_background));
                break;
            case "error":
                label.setTextColor(ContextCompat.getColor(getContext(), ColorIds.day_error_text));
                label.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.day_error_background));
                break;
            case "selected":
                label.setTextColor(ContextCompat.getColor(getContext(), ColorIds.day_selected_text));
                label.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.day_selected_background));
                break;
            default:
                label.setTextColor(ContextCompat.getColor(getContext(), ColorIds.day_default_text));
                label.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.day_default_background));
                break;
        }
    }

    public interface OnDayClickListener {
        void onDayClicked(final String state, final int day);
    }
}
