/*
 * Displays a ProgressModel as a progress bar with a caption, inflated from progress_widget.
 * setData applies the model's visibility, max, progress and text. startProgress and stopProgress
 * switch the same bar between indeterminate and determinate mode while a step loads.
 */
package com.quanerex.android.remedy.prinolin.widgets.progress_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import items.Identifiable;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import widgets.DataWidget;

public class ProgressWidget extends ConstraintLayout implements DataWidget<ProgressModel> {

    private ProgressModel model;

    public ProgressWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds2.progress_widget, this);
    }

    @Override
    public void setData(ProgressModel progressModel) {
        // A null model is ignored, leaving the previous model and the views as they were.
        if (progressModel != null) {
            model = progressModel;

            // The model's hidden flag overrides any earlier show() or hide() call.
            setVisibility(visibilityFor(model.isHidden()));

            ProgressBar progressView = findViewById(ResourceIds.progress_view);
            TextView textView = findViewById(ResourceIds.progress_text);

            // Max is set before progress so the current value is not clamped to the old max; with
            // total 10 and current 3, the bar fills three tenths.
            progressView.setMax(model.getTotal());
            progressView.setProgress(model.getCurrent());
            textView.setText(model.getDescription());
        }
    }

    private int visibilityFor(final boolean hidden) {
        return hidden ? GONE : VISIBLE;
    }

    @Override
    public Identifiable getOutputValue() {
        return model;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The bar runs without an end while the step loads.
     */
    public void startProgress() {
        // Views are looked up on each call, so this works before any setData.
        ProgressBar progressView = findViewById(ResourceIds.progress_view);
        progressView.setIndeterminate(true);
    }

    public void stopProgress() {
        ProgressBar progressView = findViewById(ResourceIds.progress_view);
        progressView.setIndeterminate(false);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onReset() {

    }

}
