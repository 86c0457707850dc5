/*
 * LinearLayout that builds a modal's buttons from model objects. Each add method inflates a
 * layout, sets the model's text and routes clicks to a ButtonListener with the model. A primary
 * button inflates a pair: a regular AndesButton and a floating one inside a relative layout.
 * toggleButtons later swaps which of the pair is visible, with a fade. Adding a secondary button
 * also resets this layout's own side and bottom margins.
 */
package com.quanerex.android.draftandesui.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.resources6.DialogDimens;
import app.resources6.DialogIds;
import app.resources6.DialogLayouts;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.draftandesui.model.Button;
import com.quanerex.android.draftandesui.model.PrimaryButton;
import com.quanerex.android.draftandesui.model.SecondaryButton;

public class ButtonsLayout extends LinearLayout {

    /**
     * Fade length in milliseconds used by toggleButtons.
     */
    private static final long ANIMATION_DURATION = 423L;

    public interface ButtonListener {
        void onButtonClick(Button button);
    }

    public ButtonsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addPrimaryButton(PrimaryButton button, ButtonListener listener) {
        // A null model adds nothing.
        if (button == null) {
            return;
        }

        // Both buttons of the pair are bound to the same model and listener, so either reports the
        // same click.
        View view = inflate(getContext(), DialogLayouts.PRIMARY_BUTTON_WITH_FLOATING_BUTTON, null);
        AndesButton button1 = view.findViewById(DialogIds.BUTTON_PRIMARY);
        bindButton(button1, button, listener);

        AndesButton button2 = view.findViewById(DialogIds.BUTTON_PRIMARY_IN_RELATIVE_LAYOUT);
        bindButton(button2, button, listener);

        addView(view);
    }

    public void addSecondaryButton(SecondaryButton button, final ButtonListener listener) {
        if (button == null) {
            return;
        }
        // The OPTION type gets its own layout and, below, its own bottom margin; every other type
        // uses the plain secondary layout.
        int layoutResId = button.type == SecondaryButton.Type.OPTION
                ? DialogLayouts.SECONDARY_BUTTON_OPTION
                : DialogLayouts.SECONDARY_BUTTON;
        final AndesButton button1 = (AndesButton) inflate(getContext(), layoutResId, null);

        bindButton(button1, button, listener);

        // Full width, with a small top gap separating it from the button above.
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(DialogDimens.PADDING_SMALL), 0, 0);

        button1.setLayoutParams(layoutParams);

        final int bottom;
        if (button.type == SecondaryButton.Type.OPTION) {
            bottom = getResources().getDimensionPixelSize(DialogDimens.OPTION_BUTTON_BOTTOM_MARGIN);
        } else {
            bottom = getResources().getDimensionPixelSize(DialogDimens.SECONDARY_BUTTON_BOTTOM_MARGIN);
        }

        addView(button1);
        // The bottom margin depends on the type, so the last secondary button added decides it.
        setButtonsLayoutMargins(bottom);
    }

    public void addButton(Button button, final ButtonListener listener) {
        if (button == null) {
            return;
        }
        // Plain Button models render as link-style buttons with no margin changes.
        final AndesButton button1 = (AndesButton) inflate(getContext(), DialogLayouts.SECONDARY_LINK_BUTTON, null);

        bindButton(button1, button, listener);

        addView(button1);
    }

    private void bindButton(final AndesButton button, final Button buttonModel,
                            final ButtonListener listener) {
        button.setText(buttonModel.text);
        // Clicks report the model, not the view, so listeners tell buttons apart by their models.
        button.setOnClickListener(view -> notifyClick(listener, buttonModel, view));
    }

    private static void notifyClick(final ButtonListener listener, final Button button, final View view) {
        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.onButtonClick(button);
        }
    }

    /**
     * Fade in runs alpha from 0 to 1 and fade out from 1 to 0, each over 423 ms. The animation
     * only affects drawing while it runs; the caller sets visibility separately.
     */
    private void animateFade(final View viewAnimated, final boolean fadeIn) {
        final Animation animation;
        if (fadeIn) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(ANIMATION_DURATION);

        viewAnimated.startAnimation(animation);
    }

    /**
     * Replaces this layout's params: full width, MARGIN_BUTTONS on the left and right, zero top,
     * and the given bottom margin.
     */
    private void setButtonsLayoutMargins(final int bottomMargin) {
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                getResources().getDimensionPixelSize(DialogDimens.MARGIN_BUTTONS),
                0,
                getResources().getDimensionPixelSize(DialogDimens.MARGIN_BUTTONS),
                bottomMargin);
        setLayoutParams(layoutParams);
    }

    /**
     * Toggle between the buttons (primary button and floating button).
     *
     * @param visibility view visibility.
     */
    public void toggleButtons(final int visibility) {
        // Both views are children inflated by addPrimaryButton; before that call, either lookup
        // gives null.
        final View primary = findViewById(DialogIds.BUTTON_PRIMARY);
        final View primaryFloat = findViewById(DialogIds.BUTTON_PRIMARY_IN_RELATIVE_LAYOUT);

        // Without both halves of the pair there is nothing to toggle.
        if (primary == null || primaryFloat == null) {
            return;
        }

        // VISIBLE shows the regular button and hides the floating one. Any other value switches to
        // the floating one, but only while the regular one is showing, so repeated calls don't
        // replay the fade.
        if (visibility == View.VISIBLE) {
            primary.setVisibility(View.VISIBLE);
            primaryFloat.setVisibility(View.GONE);
            animateFade(primary, true);
            animateFade(primaryFloat, false);
        } else if (primary.getVisibility() == View.VISIBLE) {
            animateFade(primary, false);
            animateFade(primaryFloat, true);
            primary.setVisibility(View.GONE);
            primaryFloat.setVisibility(View.VISIBLE);
        }
    }
}
