/*
 * A row that combines a checkbox, a label, an icon and a ViewFlipper, and reports user actions to
 * one OptionListener. Clicks on the label and on the icon both report onOptionClicked, and
 * checkbox changes report onOptionChecked with the new state. getOption exposes which flipper
 * child is showing. The handlers call the listener without a null check, so setListener must come
 * before any interaction.
 */
package com.quanerex.android.remedy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import resources.LayoutIds;
import app.remedy.resources.ResourceIds;

public class RemedyTextFieldOption extends FrameLayout {

    private final ViewFlipper flipper;
    private final CheckBox checkBox;
    private final TextView label;
    private final ImageView icon;
    private OptionListener listener;

    public RemedyTextFieldOption(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RemedyTextFieldOption(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        inflate(getContext(), LayoutIds.remedyTextFieldOption, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        flipper = findViewById(ResourceIds.textFieldOptionFlipper);
        checkBox = findViewById(ResourceIds.textFieldOptionCheckBox);
        label = findViewById(ResourceIds.textFieldOptionTitle);
        icon = findViewById(ResourceIds.textFieldOptionIcon);

        // The handlers are attached once here and read the listener field when an event fires, so
        // setListener can be called after construction.
        bindListeners();

    }

    private void bindListeners() {

        label.setOnClickListener(this::onLabelClick);
        icon.setOnClickListener(this::onIconClick);
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);

    }

    /**
     * setChecked reports onOptionChecked only when the state actually changes. callOnClick then
     * runs any click listener attached to the box and does not toggle it.
     */
    public void setChecked(boolean value) {

        checkBox.setChecked(value);
        checkBox.callOnClick();

    }

    private void onLabelClick(final View v) {
        listener.onOptionClicked();
    }

    private void onIconClick(final View v) {
        listener.onOptionClicked();
    }

    private void onCheckChanged(final CompoundButton checkBox, final boolean b) {
        listener.onOptionChecked(b);
    }

    /**
     * This is the zero-based index of the visible flipper child, so 0 means the first one.
     */
    public int getOption() {
        return flipper.getDisplayedChild();
    }

    public void setListener(final OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onOptionClicked();

        void onOptionChecked(boolean checked);
    }
}
