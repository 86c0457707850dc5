/*
 * Builds an error screen in code as a vertical, centered LinearLayout with four children in order:
 * an image, a title, a subtitle and an action button. The constructor creates and adds all four;
 * the setters only change their content. The button stays GONE until setButton or
 * setActionButtonRes gives it text and a listener. Each text setter has a String overload and a
 * string-resource overload that fill the same child.
 */
package com.quanerex.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quanerex.android.andesui.button.AndesButton;

/**
 * A full error screen: an image, a title, a subtitle and, once one is set, a button to act on the
 * error (retry, log in...).
 */
public class ErrorView extends LinearLayout {

    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final AndesButton button;

    public ErrorView(final Context context) {
        this(context, null);
    }

    public ErrorView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels and truncates; at density 2.0 this gives 48 px on every side.
        final int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        image = new ImageView(context);
        title = new TextView(context);
        // Sized in sp, so the title scales with the user's font-size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setGravity(Gravity.CENTER);
        subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER);
        button = new AndesButton(context);
        // GONE takes no space, so a screen without an action shows only the image and the texts.
        button.setVisibility(GONE);
        addView(image);
        addView(title);
        addView(subtitle);
        // Only the button gets explicit params: full width, wrapped height.
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(@Nullable final String text) {
        title.setText(text);
    }

    public void setTitle(@StringRes final int text) {
        title.setText(text);
    }

    public void setSubtitle(@Nullable final String text) {
        subtitle.setText(text);
    }

    public void setSubtitle(@StringRes final int text) {
        subtitle.setText(text);
    }

    public void setImage(@DrawableRes final int drawable) {
        image.setImageResource(drawable);
    }

    /**
     * Shows the image, which screen readers announce with the description.
     */
    public void setImage(@DrawableRes final int drawable, @Nullable final String description) {
        setImage(drawable);
        image.setContentDescription(description);
    }

    /**
     * Once shown, the button is never hidden again by this class; a null listener leaves it
     * visible with no click action.
     */
    public void setButton(@Nullable final String text, @Nullable final OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setActionButtonRes(@StringRes final int text, @Nullable final OnClickListener listener) {
        // Resolves the string against this view's context, then behaves exactly as setButton.
        setButton(getContext().getString(text), listener);
    }
}
