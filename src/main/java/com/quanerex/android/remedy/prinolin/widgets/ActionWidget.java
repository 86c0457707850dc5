/*
 * Shows one button bound to an Action. setData stores the action, shows the widget and puts the
 * action's title on the button. It also builds the ActionValue from the action's id, and
 * getOutputValue returns that value. setActionListener sends each click to the listener as a
 * tracking event built from the stored action, so setData must run before the first click. Until
 * setData runs, getOutputValue returns null.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy;
import com.quanerex.android.remedy.prinolin.dtos.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.tracking5.ChallengeEvents;
import app.tracking5.TrackingEvent;

import items.Identifiable;

import outputs.ActionValue;

import widgets.DataWidget;

/**
 * Use this view to show a simple cta.
 */
public class ActionWidget extends FrameLayout implements DataWidget<Action> {
    private final AndesButton button;
    private Action action;
    /**
     * A new value is built on each setData from the action's id. It stays null until the first
     * call.
     */
    private ActionValue outputValue;

    public ActionWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this frame before the button can be looked up below.
        inflate(getContext(), LayoutIds2.actionWidget, this);
        this.button = findViewById(ResourceIds.actionButton);
    }

    @Override
    public void setData(Action data) {
        this.outputValue = new ActionValue(data.id);
        this.action = data;
        setVisibility(VISIBLE);
        this.button.setText(action.title);
    }

    /**
     * The clicked view is ignored. Only the tracking event for the stored action reaches the
     * listener.
     */
    private void dispatchAction(ActionListener listener, View v) {
        listener.onAction(getActionTrackable());
    }

    private TrackingEvent getActionTrackable() {
        return ChallengeEvents.componentTapped(action);
    }

    @Override
    public void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void showError(String errorMessage) {
        //  empty
    }

    @Override
    public void disable() {
        this.button.setEnabled(false);
    }

    @Override
    public void enable() {
        this.button.setEnabled(true);
    }

    @Override
    public Identifiable getOutputValue() {
        return outputValue;
    }

    /**
     * Changes only how the button looks. Its text, enabled flag and click listener are left as
     * they are.
     */
    public void setHierarchy(AndesButtonHierarchy hierarchy) {
        this.button.setHierarchy(hierarchy);
    }

    /**
     * Shows the button enabled, as it stands before an action is bound.
     */
    public void setupDefault() {
        show();
        enable();
    }

    /**
     * Sets the button text directly. The next setData replaces it with the action's title.
     */
    public void setText(String text) {
        this.button.setText(text);
    }


    public void setActionListener(ActionWidget.ActionListener listener) {
        // Each call replaces the button's click listener, so only the listener passed last is
        // notified.
        this.button.setOnClickListener((View v) -> dispatchAction(listener, v));
    }

    public interface ActionListener {
        void onAction(TrackingEvent trackable);
    }
}
