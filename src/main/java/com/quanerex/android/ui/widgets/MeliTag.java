/*
 * Lays out a text and a close button in one horizontal row, vertically centered, built in code by
 * the only constructor. The text takes the width the button leaves. The button does nothing on its
 * own: closing happens only through a listener set with setOnCloseListener.
 */
package com.quanerex.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tag: a text with a button that closes it.
 */
public class MeliTag extends LinearLayout {

    private final TextView textView;
    private final ImageButton closeButton;

    /**
     * This is the only constructor, so the view is inflated from XML or built with an explicit
     * AttributeSet.
     */
    public MeliTag(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Zero width with weight 1 gives the text all the space beside the wrapped button.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    public void setOnCloseListener(final OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * Returns the button itself, so callers can change it beyond its listener.
     */
    public ImageButton getCloseButton() {
        return closeButton;
    }
}
