/*
 * Builds and runs the width and icon animations for a filter chip. animateCheckedIn and
 * animateCheckedOut each create a fresh AnimatorSet. The set pairs a width animator, whose updates
 * the caller applies to the view, with a very short delay animator whose updates only signal the
 * caller to swap the icon. The animationEnabled flag picks durations from resources and, when
 * checking, decides whether the two run together or one after the other. cancelAll stops whichever
 * animators the latest calls left behind.
 */
package com.quanerex.android.maps.filter.chip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.maps.IntegerResources;

class ChipAnimator {

    /**
     * Each animator field is replaced on every animate call, so cancelAll only reaches the most
     * recent ones; all of them stay null until the first call.
     */
    private ValueAnimator moveInAnimator;
    private ValueAnimator delayAnimator;
    private ValueAnimator moveOutAnimator;
    private AnimatorSet animatorSet;
    private boolean animationEnabled;

    /**
     * With animation disabled, both fade and slide fall back to the shared defaultDuration
     * resource instead of their own values.
     */
    private int getFadeDuration(final Context context) {
        return animationEnabled ? context.getResources().getInteger(IntegerResources.fadeDuration)
                : context.getResources().getInteger(IntegerResources.defaultDuration);
    }

    private int getSlideDuration(final Context context) {
        return animationEnabled ? context.getResources().getInteger(IntegerResources.slideDuration)
                : context.getResources().getInteger(IntegerResources.defaultDuration);
    }

    private void setupMoveInAnimator(final int currentWidth, final int targetWidth,
            final ValueAnimator.AnimatorUpdateListener animatorUpdateListener, final Context context) {
        moveInAnimator = ValueAnimator.ofInt(currentWidth, targetWidth);
        moveInAnimator.addUpdateListener(animatorUpdateListener);
        int slideDuration = getSlideDuration(context);
        moveInAnimator.setDuration(slideDuration);
        moveInAnimator.setStartDelay(0);
    }

    private void setupDelayAnimator(final ValueAnimator.AnimatorUpdateListener iconChangeAnimatorUpdateListener, final Context context,
            final boolean checked) {
        delayAnimator = ValueAnimator.ofInt(1, 0);
        delayAnimator.addUpdateListener(iconChangeAnimatorUpdateListener);
        delayAnimator.setRepeatCount(1); // we run the animation 2 times
        delayAnimator.setDuration(1);   // the animation is just to react on the animation calls, we do not use the value of it
        // The start delay decides when the icon listener first fires: after checkDelay (or
        // defaultDuration when animation is off) on a check, and immediately on an uncheck.
        int checkDelay = animationEnabled ? context.getResources().getInteger(IntegerResources.checkDelay)
                : context.getResources().getInteger(IntegerResources.defaultDuration);
        if (checked) {
            delayAnimator.setStartDelay(checkDelay);
        } else {
            delayAnimator.setStartDelay(0);
        }
    }

    private void setupMoveOutAnimator(final int currentWidth, final int baseWidth,
            final ValueAnimator.AnimatorUpdateListener animatorUpdateListener, final Context context) {
        moveOutAnimator = ValueAnimator.ofInt(currentWidth, baseWidth);
        moveOutAnimator.addUpdateListener(animatorUpdateListener);
        int slideDuration = getSlideDuration(context);
        moveOutAnimator.setDuration(slideDuration);
        // The move-out start delay reads checkDelay whether or not animation is enabled, so the
        // width starts shrinking only after that delay has passed.
        int moveOutDelay = context.getResources().getInteger(IntegerResources.checkDelay);
        moveOutAnimator.setStartDelay(moveOutDelay);
    }

    /**
     * The set is cancelled before its children; fields still null from before the first animation
     * are skipped by cancelAnimator.
     */
    void cancelAll() {
        cancelAnimator(animatorSet);
        cancelAnimator(moveInAnimator);
        cancelAnimator(moveOutAnimator);
        cancelAnimator(delayAnimator);
    }

    void animateCheckedIn(final int currentWidth, final int targetWidth,
            final ValueAnimator.AnimatorUpdateListener animatorUpdateListener, final Context context,
            final ValueAnimator.AnimatorUpdateListener iconChangeAnimatorUpdateListener, final boolean checked) {
        animatorSet = new AnimatorSet();

        setupMoveInAnimator(currentWidth, targetWidth, animatorUpdateListener, context);
        setupDelayAnimator(iconChangeAnimatorUpdateListener, context, checked);

        // Animated: the width grows while the delayed icon swap runs alongside it. Not animated:
        // the icon swap starts only once the width animator has ended.
        if (animationEnabled) {
            animatorSet.play(moveInAnimator).with(delayAnimator);
        } else {
            animatorSet.play(moveInAnimator).before(delayAnimator);
        }

        animatorSet.start();
    }

    void fadeIn(final Drawable drawable, final Context context) {
        // Alpha runs from fully transparent (0) to fully opaque (255) through the drawable's
        // setAlpha; the animator is a local, so cancelAll cannot stop it.
        ObjectAnimator iconFadeInAnimator = ObjectAnimator.ofInt(drawable, "alpha", 0, 255);
        iconFadeInAnimator.setDuration(getFadeDuration(context));
        iconFadeInAnimator.start();
    }

    void fadeOut(final Drawable drawable, final Context context, final AnimatorListenerAdapter animatorListener) {
        ObjectAnimator iconFadeOutAnimator = ObjectAnimator.ofInt(drawable, "alpha", 255, 0);
        iconFadeOutAnimator.setDuration(getFadeDuration(context));
        // The listener lets the caller act when the fade finishes, such as removing the icon.
        iconFadeOutAnimator.addListener(animatorListener);
        iconFadeOutAnimator.start();
    }

    void animateCheckedOut(final int currentWidth, final int baseWidth,
            final ValueAnimator.AnimatorUpdateListener animatorUpdateListener, final Context context,
            final ValueAnimator.AnimatorUpdateListener iconChangeAnimatorUpdateListener, final boolean checked) {

        animatorSet = new AnimatorSet();
        setupMoveOutAnimator(currentWidth, baseWidth, animatorUpdateListener, context);
        setupDelayAnimator(iconChangeAnimatorUpdateListener, context, checked);

        // Both children start together; when unchecking, the icon listener fires at once while the
        // width waits out its start delay, e.g. a chip at 120 shrinks to a base of 100 after
        // checkDelay.
        animatorSet.play(delayAnimator).with(moveOutAnimator);
        animatorSet.start();
    }

    private void cancelAnimator(final Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setAnimationEnabled(final boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}
