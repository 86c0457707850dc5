/*
 * Groups the login screen's views so they can be passed around together and moved as one. The
 * constructor takes the core widgets, while the side views and extra view are set later through
 * setters. animateTranslation slides the non-null buttons, texts, text field and extra view
 * vertically, leaving the container, scroll view, spinner and side views in place. Fields are
 * package-private so classes in the same package read them directly.
 */
package com.quanerex.android.login;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.ui.widgets.MeliSpinner;

import java.util.ArrayList;

public class LoginViewComponents {

    AndesTextfield textField;

    NestedScrollView scrollView;

    TextView titleView;

    ViewGroup container;

    TextView subtitleView;

    AndesButton primaryButton;

    AndesButton secondaryButton;

    AndesButton tertiaryButton;

    MeliSpinner spinner;

    /**
     * Set through setSideViews together with rightView; never included in the translation.
     */
    View leftView;

    View rightView;

    /**
     * Included in animateTranslation when non-null, so it must be set before that call to move
     * with the rest.
     */
    View extraView;

    public LoginViewComponents(
            final NestedScrollView scrollView,
            final AndesButton primaryButton,
            final AndesButton secondaryButton,
            final AndesButton tertiaryButton,
            final AndesTextfield textField,
            final ViewGroup container,
            final TextView titleView,
            final TextView subtitleView,
            final MeliSpinner spinner) {
        this.scrollView = scrollView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.textField = textField;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.spinner = spinner;
    }

    public void setSideViews(View leftView, View rightView) {
        this.leftView = leftView;
        this.rightView = rightView;
    }

    void animateTranslation(int translation) {
        // The overridden add drops nulls and returns false for them, so optional views like the
        // tertiary button can be added without checks.
        ArrayList<View> viewsTraslated = new ArrayList<View>() {
            @Override
            public boolean add(View view) {
                if (view == null) {
                    return false;
                } else {
                    return super.add(view);
                }
            }
        };
        viewsTraslated.add(this.primaryButton);
        viewsTraslated.add(this.secondaryButton);
        viewsTraslated.add(this.titleView);
        viewsTraslated.add(this.subtitleView);
        viewsTraslated.add(this.textField);
        viewsTraslated.add(this.tertiaryButton);
        viewsTraslated.add(this.extraView);

        for (View viewTranslated : viewsTraslated) {
            // With a single value the animator runs from the view's current translationY to this
            // absolute offset, so 0 returns views to rest and -200 lifts them 200 pixels.
            final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(viewTranslated, "translationY", new float[]{(float) translation});
            // Each view gets its own 250 ms animator and all of them start together.
            translationAnimator.setDuration(250);
            translationAnimator.start();
        }
    }

    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }
}
