/*
 * A checkbox that mirrors a CheckedItem. setData shows the item's label and its checked state, and
 * from then on writes each toggle back into the item. getOutputValue returns that same item. hide
 * and show change visibility, while error display, disable and enable do nothing.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import checks.CheckedItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import items.Identifiable;

import widgets.DataWidget;

/**
 * The purpose of this class is to include items from {@link CheckedItem} into the activity.
 */
public class CheckedTextWidget extends AppCompatCheckBox implements DataWidget<CheckedItem> {

    private CheckedItem data;

    public CheckedTextWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(CheckedItem data) {
        this.data = data;

        setText(data.getLabel()); //label.

        // The listener is attached before setChecked below. If that call changes the box, the
        // callback stores a value the item already holds, so the item stays consistent.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckedTextWidget.this.data.setChecked(isChecked);
            }
        });

        // The initial state comes from the item, so a widget reused for another item shows that
        // item's state, not the previous one.
        setChecked(this.data.isChecked());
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
        // intentionally left blank
    }

    @Override
    public void disable() {
        // intentionally left blank
    }

    @Override
    public void enable() {

    }

    @Override
    public Identifiable getOutputValue() {
        return data;
    }
}
