package com.quanerex.android.action.bar.base;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import actionbar.Colors;
import actionbar.Ids;
import actionbar.Dimens;

/**
 * This is an extension for the default Support Toolbar.
 * It covers the use case of changing the text size and colors.
 */
public final class SupportToolbar extends Toolbar {

    /**
     * Zero means unset, and onLayout then leaves the TextView's size as is. The same applies to
     * titleTextColor, so a color value of 0 is never forced.
     */
    private float titleTextSize;

    private int titleTextColor;

    /**
     * Constructor
     * @param context The context
     * @param attrs The attribute set
     */
    public SupportToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(
            final boolean changed,
            final int l,
            final int t,
            final int r,
            final int b) {
        // Reapplies size and color to every TextView child on each layout pass. Title and subtitle
        // views created after the setters ran still get the values.
        super.onLayout(changed, l, t, r, b);

        // hack to set the text size and the color
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                if (titleTextSize != 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                }
                if (titleTextColor != 0) {
                    textView.setTextColor(titleTextColor);
                }
            }
        }
    }

    @Override
    public void setBackground(final Drawable background) {
        // Inside a CollapsingToolbarLayout the given background becomes the scrim, and the toolbar
        // itself gets the Colors.transparentColor color.
        if (this.getParent() instanceof CollapsingToolbarLayout) {
            final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)this.getParent();
            collapsingToolbar.setContentScrim(background);
            super.setBackground(new ColorDrawable(ResourcesCompat.getColor(getResources(), Colors.transparentColor, getContext().getTheme())));
        } else {
            super.setBackground(background);
        }

        // A fully transparent color gets the minimal elevation, 0.1. Anything else gets the
        // Dimens.elevation dimension.
        if (background instanceof ColorDrawable && ((ColorDrawable)background).getAlpha() == 0) {
            setElevation(0.1f);
        } else {
            setElevation(getResources().getDimensionPixelSize(Dimens.elevation));
        }
    }

    @Override
    public float getElevation() {
        // Matches setElevation, which never sets the toolbar's own elevation. The parent must be a
        // View.
        return ((View) this.getParent()).getElevation();
    }

    @Override
    public void setElevation(final float elevation) {
        // Values below 0.1, including 0 and negatives, become 0.1. The empty state set matches
        // every state, so this animator holds the elevation in all AppBarLayout states. Without an
        // AppBarLayout with Ids.appBar in the root view, nothing is set.
        final float provided = elevation < 0.1f ? 0.1f : elevation;
        final AppBarLayout appbarLayout = getRootView().findViewById(Ids.appBar);
        if (appbarLayout == null) {
            return;
        }
        final StateListAnimator stateAnimatorList = new StateListAnimator();
        stateAnimatorList.addState(new int[0], ObjectAnimator.ofFloat(appbarLayout, "elevation", provided));
        appbarLayout.setStateListAnimator(stateAnimatorList);
    }

    /**
     * Sets the text color resource
     * @param color The provided text color res
     */
    public void setTextColor(@ColorRes final int color) {
        // Resolved against the current theme. The value is stored so onLayout can reapply it to
        // text views created later.
        titleTextColor = ResourcesCompat.getColor(getResources(), color, getContext().getTheme());
        setTitleTextColor(titleTextColor);
        setSubtitleTextColor(titleTextColor);
    }

    /**
     * Sets the text color
     * @param color The provided text color
     */
    public void setTextColorInt(@ColorInt final int color) {
        titleTextColor = color;
        setTitleTextColor(titleTextColor);
        setSubtitleTextColor(titleTextColor);
    }

    /**
     * Sets the text size from a dimension resource
     * @param dimenRes The given dimension resource
     */
    public void setTextSizeDimen(@DimenRes final int dimenRes) {
        // getDimension returns pixels, which is why onLayout applies the size with
        // COMPLEX_UNIT_PX.
        titleTextSize = getResources().getDimension(dimenRes);
    }

}
