/*
 * Implements a checkable chip that widens to make room for a check icon when checked, and shrinks
 * back when unchecked, replacing the icon with a fading cross. ChipSizeHelper records the widths
 * captured during measure. ChipAnimator animates the layout width, calling back into this view to
 * resize it and to swap the top compound drawable. A state change before layout is only stored:
 * attaching sets a flag, the next measure captures the widths and posts a refresh, and
 * refreshState then replays the checked visuals. Detaching resets the helper so the widths are
 * recaptured after the next attach.
 */
package com.quanerex.android.maps.filter.chip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.view.ViewCompat;

import app.maps.ColorResources;
import app.maps.DrawableIds;
import res.ChipDimens;

public class ChipView extends AppCompatCheckedTextView {
    private final int defaultColor;
    /**
     * Zero means no custom tint; any other value tints both the check and cross icons.
     */
    private int customCrossColor;
    /**
     * Set on attach and cleared by the next measure, which posts a single refreshState.
     */
    private boolean needsStateUpdate;
    private boolean quickFilterAnimationEnabled;

    private ChipAnimator chipAnimator = new ChipAnimator();
    private ChipSizeHelper sizeHelper;

    public ChipView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        sizeHelper = new ChipSizeHelper(context);
        defaultColor = getContext().getResources().getColor(ColorResources.defaultColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        views.ViewAttachHelper.onAttached(this);
        // Widths are unknown until the view is measured, so restoring the checked visuals waits
        // for the first measure after attach, and runs once that pass has laid the view out.
        needsStateUpdate = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Puts the layout width back to the base and clears the stored widths, so a reattached
        // chip measures its base afresh.
        sizeHelper.reset(this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Must run after super.onMeasure so that getMeasuredWidth holds the width from this pass.
        sizeHelper.captureMeasuredWidth(this);

        if (needsStateUpdate) {
            needsStateUpdate = false;
            // Posted rather than called directly, so it runs after this layout pass, when
            // isViewLaidOut is true and setChecked can animate.
            post(this::refreshState);
        }
    }

    /**
     * Checked: replays setChecked(true) to grow the chip from its current width and show the icon.
     * Unchecked: fades out any icon and leaves the width as measured.
     */
    private void refreshState() {
        if (isChecked()) {
            setChecked(isChecked());
        } else {
            hideCross();
        }
    }

    @Override
    public void toggle() {
        // do nothing, we use setChecked instead
    }

    @Override
    public void setChecked(final boolean checked) {
        super.setChecked(checked);

        animateCheckChange(checked);
    }

    private void animateCheckChange(final boolean checked) {
        // Before layout there are no widths to animate between, so only the state is stored. The
        // refresh posted by the next measure after attach applies the visuals.
        if (!isViewLaidOut()) {
            return;
        }

        // Stops running width and delay animations before new ones replace the animator fields, so
        // an interrupted check and a following uncheck do not both drive the width.
        chipAnimator.cancelAll();

        if (checked) {
            animateCheck();
        } else {
            animateUncheck();
        }
    }

    private void showCheckIcon() {
        Drawable drawable = getCheckIconDrawable();
        if (drawable == null) {
            return;
        }
        // getCheckIconDrawable has just installed the icon as the top compound drawable, so index
        // 1 is that same drawable.
        centerDrawable(getCompoundDrawables()[1]);
        chipAnimator.fadeIn(drawable, getContext());
    }

    private void centerDrawable(Drawable drawable) {
        int viewWidth = getWidth();
        int targetWidth = sizeHelper.getTargetWidth(getContext());
        // Without animation the width may not have grown yet, so the icon is placed against the
        // final target width instead of the current one.
        if (!quickFilterAnimationEnabled && viewWidth < targetWidth) {
            viewWidth = targetWidth;
        }
        int viewHeight = getHeight();
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        // Example: a 120x40 view, a 24x24 icon and paddings of 8 and 4 give top 8, left 48 and
        // bounds (40, 4, 64, 28).
        int top = viewHeight / 2 - height / 2;
        int left = viewWidth / 2 - width / 2;
        int horizontalPadding = getResources().getDimensionPixelSize(ChipDimens.horizontalPadding);
        int verticalPadding = getResources().getDimensionPixelSize(ChipDimens.verticalPadding);

        int rightMargin = viewWidth - left - horizontalPadding;
        int bottomMargin = viewHeight - top - verticalPadding;
        Rect bounds = new Rect(left - horizontalPadding, top - verticalPadding, rightMargin, bottomMargin);
        // Stored so that hideCross can place the cross in the same box later.
        sizeHelper.setBounds(bounds);
        drawable.setBounds(bounds);
        startAnimation(drawable);
    }

    @SuppressWarnings("AnonymousHasLambdaAlternative")
    private void animateCheck() {
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        // Each frame writes the animated width into the layout params and records
                        // it, so an interrupted animation restarts from the width actually shown.
                        getLayoutParams().width = value;
                        sizeHelper.setCurrentWidth(value);
                        requestLayout();
                    }
                };

        ValueAnimator.AnimatorUpdateListener iconChangeAnimatorUpdateListener =
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        // Reads the checked state at call time rather than when the animation was
                        // built, so a state flip during the delay still shows the matching icon.
                        if (isChecked()) {
                            showCheckIcon();
                        } else {
                            hideCross();
                        }
                    }
                };

        chipAnimator.animateCheckedIn(sizeHelper.getCurrentWidth(), sizeHelper.getTargetWidth(getContext()), animatorUpdateListener, getContext(),
                iconChangeAnimatorUpdateListener, isChecked());
    }

    private void hideCross() {
        final Drawable crossDrawable = getCrossDrawable();

        if (crossDrawable == null) {
            return;
        }
        // Reuses the bounds from the last centerDrawable call; they are empty after a reset or
        // before any icon has been shown.
        crossDrawable.setBounds(sizeHelper.getBounds());
        startAnimation(crossDrawable);

        chipAnimator.fadeOut(crossDrawable, getContext(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // The icon is removed only if the chip was not checked again while the fade ran,
                // since a new check icon may already be in place.
                if (!isChecked()) {
                    setCompoundDrawables(null, null, null, null);
                }
            }
        });
    }

    private void animateUncheck() {
        // Shrinks from the last applied width back to the base captured at measure.
        chipAnimator.animateCheckedOut(sizeHelper.getCurrentWidth(), sizeHelper.getBaseWidth(), createWidthUpdateListener(), getContext(),
                createIconUpdateListener(), isChecked());
    }

    private ValueAnimator.AnimatorUpdateListener createIconUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (isChecked()) {
                    showCheckIcon();
                } else {
                    hideCross();
                }
            }
        };
    }

    private ValueAnimator.AnimatorUpdateListener createWidthUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Skips the update when the view has no layout params, leaving the recorded width
                // unchanged.
                if (layoutParams != null) {
                    layoutParams.width = value;
                    sizeHelper.setCurrentWidth(value);
                    requestLayout();
                }
            }
        };
    }

    private void startAnimation(final Drawable drawable) {
        // Static icons are left as they are; only animatable drawables are started.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private Drawable getCrossDrawable() {
        Drawable drawable;
        if (quickFilterAnimationEnabled) {
            drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.crossIconAnimated);
        } else {
            drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.crossIcon);
        }
        if (drawable == null) {
            return null;
        }
        // Installs the drawable as the top compound drawable before returning;
        // setCompoundDrawables uses the bounds already set on it, which the callers set right
        // afterwards.
        setCompoundDrawables(null, drawable, null, null);
        setCrossColor(drawable);
        return drawable;
    }

    private Drawable getCheckIconDrawable() {
        Drawable drawable;
        if (quickFilterAnimationEnabled) {
            drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.checkIconAnimated);
        } else {
            drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.checkIcon);
        }
        if (drawable == null) {
            return null;
        }
        setCompoundDrawables(null, drawable, null, null);
        setCrossColor(drawable);
        return drawable;
    }

    private void setCrossColor(final Drawable drawable) {
        if (hasCustomCrossColor()) {
            // mutate gives the drawable its own state so the tint does not spread to other
            // drawables loaded from the same resource; SRC_IN keeps the icon's shape and replaces
            // its colors with the tint.
            Drawable mutated = drawable.mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(mutated, customCrossColor);
            androidx.core.graphics.drawable.DrawableCompat.setTintMode(mutated, PorterDuff.Mode.SRC_IN);
        }
    }

    private boolean hasCustomCrossColor() {
        return customCrossColor != 0;
    }

    boolean isViewLaidOut() {
        return ViewCompat.isLaidOut(this);
    }

    public void setCustomCrossColor(final int crossColor) {
        customCrossColor = crossColor;
    }

    public void setQuickFilterAnimationEnabled(final boolean enabled) {
        // Also switches the animator's durations and check ordering, so the view and its animator
        // stay in step.
        quickFilterAnimationEnabled = enabled;
        if (chipAnimator != null) {
            chipAnimator.setAnimationEnabled(enabled);
        }
    }

    @Override
    public String toString() {
        return getText().toString();
    }
}
