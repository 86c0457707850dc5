/*
 * Shows a pop-up dialog whose title, description, icon and two buttons are filled from a PopUp
 * kept in its arguments Bundle, and passes button clicks on to listeners. The Builder collects a
 * Bundle and two listener references, and build() copies both into a new dialog. When the view is
 * created, onViewCreated reads the Bundle and wires both buttons to onPrimaryClick and
 * onSecondaryClick. It then calls the show and setup helpers, which look views up through
 * getView() and only make a view visible when there is something to put in it.
 */
package com.quanerex.android.remedy.core.dialogs;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.remedy.resources.ColorIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.customtabs.IconMapper;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.remedy.dtos.Action;
import com.quanerex.android.remedy.dtos.PopUp;
import com.quanerex.android.ui.widgets.MeliDialog;

public class RemedyDialog extends MeliDialog {

    /**
     * Each RemedyDialog holds its own listeners, handed over by the Builder that built it.
     */
    private ActionListener primaryListener;
    private ActionListener secondaryListener;

    public interface ActionListener {
        void onAction(RemedyDialog dialog);
    }

    public static class Builder {
        /**
         * Only setPopUp writes to this Bundle, under the key "popup", and build() passes the
         * Bundle to setArguments.
         */
        private final Bundle arguments = new Bundle();
        private ActionListener primaryListener;
        private ActionListener secondaryListener;

        public Builder() {}

        /**
         * Each call creates a new dialog and gives it the listeners held at that moment, so setter
         * calls made afterwards do not reach dialogs already built.
         */
        public RemedyDialog build() {
            RemedyDialog dialog = new RemedyDialog();
            dialog.setArguments(arguments);
            dialog.primaryListener = primaryListener;
            dialog.secondaryListener = secondaryListener;
            return dialog;
        }

        /**
         * Stores into this Builder rather than the arguments Bundle, so the listener is
         * not part of the built dialog's arguments.
         */
        public Builder setPrimaryListener(final ActionListener listener) {
            primaryListener = listener;
            return this;
        }

        public Builder setSecondaryListener(final ActionListener listener) {
            secondaryListener = listener;
            return this;
        }

        public Builder setPopUp(final PopUp popUp) {
            arguments.putParcelable("popup", popUp);
            return this;
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds2.remedyDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Paints the window with the dialogBackground color; onViewCreated later clears the
        // container's own background so it does not cover this color.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), ColorIds.dialogBackground)));

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Color 0 is fully transparent, which leaves the window background set in onCreateDialog
        // visible behind the content.
        view.findViewById(ResourceIds.dialogContainer).setBackgroundColor(0);
        ImageViewCompat.setImageTintList((ImageView) view.findViewById(ResourceIds.closeIcon),
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), ColorIds.closeIconTint)));

        // May be null when the arguments hold no "popup" entry, and every use below checks for
        // that.
        PopUp popUp = getArguments().getParcelable("popup");
        final AndesButton primaryButton = (AndesButton) getView().findViewById(ResourceIds.remedyDialogPrimaryButton);
        // Both buttons get click handlers even without a PopUp; they keep the layout's own state
        // unless setupButton makes them visible.
        primaryButton.setOnClickListener(this::onPrimaryClick);

        final AndesButton secondaryButton = (AndesButton) getView().findViewById(ResourceIds.remedyDialogSecondaryButton);
        secondaryButton.setOnClickListener(this::onSecondaryClick);

        // A string stored directly in the arguments wins over the PopUp's value. With no "title"
        // argument and a PopUp titled "Verify", "Verify" is shown; with neither, null is passed
        // and the title view is left untouched.
        showTitle(getArguments().getString("title") == null ? (popUp == null ? null : popUp.getTitle()) : getArguments().getString("title"));
        showDescription(getArguments().getString("description") == null ? (popUp == null ? null : popUp.getDescription()) : getArguments().getString("description"));
        showIcon(getArguments().getString("icon") == null ? (popUp == null ? null : popUp.getIcon()) : getArguments().getString("icon"));
        // Buttons are set up only from a PopUp, and a null Action leaves its button as the layout
        // defines it.
        if (popUp != null) {
            setupButton(popUp.getPrimaryButton(), primaryButton);
            setupButton(popUp.getSecondaryButton(), secondaryButton);
        }
    }

    /**
     * With no listener set the click does nothing; the listener receives this dialog, not the
     * clicked view.
     */
    private void onPrimaryClick(final View view) {
        if (primaryListener != null) {
            primaryListener.onAction(this);
        }
    }

    private void onSecondaryClick(final View view) {
        if (secondaryListener != null) {
            secondaryListener.onAction(this);
        }
    }


    private void showDescription(String description) {
        if (description != null) {
            getView().findViewById(ResourceIds.remedyDialogDescription).setVisibility(View.VISIBLE);
            setHtmlText((TextView) getView().findViewById(ResourceIds.remedyDialogDescription), description);
            // Bundle.getInt returns 0 for a missing "description_color", and setTextColorIfSet
            // treats 0 as no color, so the layout's text color stays.
            setTextColorIfSet((TextView) getView().findViewById(ResourceIds.remedyDialogDescription), getArguments().getInt("description_color"));
        }
    }

    /**
     * Parses the string as HTML in compact mode, so markup is rendered as styled text rather than
     * shown literally.
     */
    private void setHtmlText(final TextView textView, final String html) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }

    private void setTextColorIfSet(final TextView textView, final int color) {
        if (color != 0) {
            textView.setTextColor(color);
        }
    }

    /**
     * IconMapper turns the icon string into a drawable resource id; the view is made visible
     * before the image is set.
     */
    private void showIcon(String icon) {
        if (icon != null) {
            getView().findViewById(ResourceIds.remedyDialogIcon).setVisibility(View.VISIBLE);
            ((ImageView) getView().findViewById(ResourceIds.remedyDialogIcon)).setImageResource(IconMapper.getInstance().getIconResource(icon, getContext()));
        }
    }

    private void showTitle(String title) {
        if (title != null) {
            getView().findViewById(ResourceIds.remedyDialogTitle).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(ResourceIds.remedyDialogTitle)).setText(title);
        }
    }

    private void setupButton(Action action, AndesButton button) {
        if (action != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(action.getLabel());
        }
    }

    /**
     * Gives the base class empty title text; the visible title is set by showTitle instead.
     */
    @Override
    public String getTitleText() {
        return "";
    }
}
