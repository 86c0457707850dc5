/*
 * A single-choice list that edits an InputStepModel: setData wraps the model's options in an
 * OptionsAdapter and may preselect one from the model's hint. Row taps come back through
 * selectItem, which clears the previous option's enabled flag, sets the new one's, writes its
 * title into the model's value and notifies the adapter for both rows. selectedIndex, which starts
 * at -1 for no selection, is the state these steps share. The model itself is returned as the
 * output value.
 */
package com.quanerex.android.remedy.prinolin.widgets.option_widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;

import app.remedy.resources.DrawableIds;

import items.Identifiable;

import java.util.List;

import widgets.DataWidget;

import u00.InputStepModel;
import u00.ScreenModel;

public class OptionsWidget extends RecyclerView implements DataWidget<InputStepModel> {
    private InputStepModel options;
    private OptionsAdapter adapter;
    private OnOptionClickListener itemClickListener;
    private OnSelectionChangedListener selectionListener;
    private int selectedIndex = -1;

    public OptionsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setData(InputStepModel options) {
        this.options = options;
        // Required steps get the warning background; nothing resets it if a later model is not
        // required.
        if (this.options.isRequired()) {
            setBackgroundResource(DrawableIds.bg_warning_shape);
        }
        // The adapter sorts this.options.options in place, so it must be built before indexOfValue
        // and selectItem index into that list.
        this.adapter = new OptionsAdapter(this.options.options, getItemListener(), getItemSelectedListener());

        setAdapter(adapter);
        if (!StringUtils.isEmpty(options.hint)) {
            // The hint is matched against option titles, not subtitles; for example, a hint equal
            // to the third sorted option's title selects index 2.
            selectItem(indexOfValue(options.hint, this.options.options));
        }
    }

    // Falls back to the first option when no title matches.
    private int indexOfValue(String hint, List<ScreenModel> options) {
        int idx = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).title.equals(hint)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    private void dispatchItemClick(ScreenModel model) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onOptionClick(model);
        }
    }

    private void selectItem(int idx) {
        if (isDifferentSelection(idx)) {
            if (!hasNoSelection()) {
                // Clears the old option and notifies while selectedIndex still holds the old
                // index, so refreshSelection redraws the previous row before the field moves on.
                this.options.options.get(selectedIndex).enabled = false;
                refreshSelection();
            }

            ScreenModel opt = options.options.get(idx);
            opt.enabled = true;
            // The chosen title becomes the model's value, and the model is what getOutputValue
            // exposes.
            this.options.setValue(opt.title);
            selectedIndex = idx;
            refreshSelection();
        }
        // Fires even when the same row is tapped again and nothing changed.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }

    }

    private void refreshSelection() {
        adapter.notifyItemChanged(selectedIndex);
    }

    private OnOptionClickListener getItemListener() {
        return this::dispatchItemClick;
    }

    private OptionsAdapter.OnOptionSelectedListener getItemSelectedListener() {
        return this::selectItem;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    public void setOnItemClickListener(OnOptionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }


    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Identifiable getOutputValue() {
        return options;
    }

    @Override
    public void onReset() {

    }

    boolean hasNoSelection() {
        return this.selectedIndex == -1;
    }

    boolean isDifferentSelection(int i) {
        return i != this.selectedIndex;
    }

    public interface OnOptionClickListener {
        void onOptionClick(ScreenModel option);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

}
