package com.quanerex.android.login.component.progressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanerex.android.login.LoginColors;
import com.quanerex.android.login.LoginLayouts;
import com.quanerex.android.login.LoginStyleables;
import com.quanerex.android.login.LoginViewIds;

/**
 * Circular progress bar with an optional caption and icon. Progress runs from 0 to maxProgressTime
 * over maxProgressTime ms.
 */
public final class MeliCircleProgressBar extends FrameLayout {

    ProgressBar progressBar;
    TextView textView;
    ImageView iconView;
    private int maxProgressTime;
    private int finishAnimTime;

    ObjectAnimator animator;
    private int textFadeInDuration;
    private int textDelay;
    private boolean inProgress;

    public MeliCircleProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        LayoutInflater.from(context).inflate(LoginLayouts.MELI_CIRCLE_PROGRESS_BAR, this);
        // The ring is looked up below this view, which may carry the same id in the login card.
        progressBar = getChildAt(0).findViewById(LoginViewIds.PROGRESS_BAR);
        textView = findViewById(LoginViewIds.TEXT_VIEW);
        iconView = findViewById(LoginViewIds.ICON_VIEW);

        // The TypedArray is recycled at the end of init, so every attribute read must happen
        // before that.
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, LoginStyleables.MELI_CIRCLE_PROGRESS_BAR, defStyle, 0);

        // Defaults: 10000 ms to fill, 500 ms to finish, no text delay and a 300 ms text fade.
        maxProgressTime = styledAttrs.getInt(LoginStyleables.MAX_PROGRESS_TIME, 10000);
        finishAnimTime = styledAttrs.getInt(LoginStyleables.FINISH_ANIM_TIME, 500);
        progressBar.setProgress(0);
        progressBar.setMax(maxProgressTime);

        final String text = styledAttrs.getString(LoginStyleables.TEXT);
        textDelay = styledAttrs.getInt(LoginStyleables.TEXT_DELAY, 0);
        textFadeInDuration = styledAttrs.getInt(LoginStyleables.TEXT_FADE_IN_DURATION, 300);
        textView.setText(text);
        updateTextVisibility();
        styledAttrs.recycle();
    }

    private void updateTextVisibility() {
        if (TextUtils.isEmpty(textView.getText())) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so the text does not flash at full
     * opacity. Empty text is left untouched.
     */
    private void animateTextIn() {
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setAlpha(0f);
            textView.setVisibility(VISIBLE);
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view's ViewPropertyAnimator is shared, so this clears any listener left
                    // by an earlier animation.
                    textView.animate().alpha(1f).setDuration(textFadeInDuration).setListener(null);
                }
            }, textDelay);
        }
    }

    /**
     * color is a color resource id, resolved against the progress bar's context.
     */
    private void setProgressBarTint(int color) {
        final ColorStateList tintList = ColorStateList.valueOf(ContextCompat.getColor(progressBar.getContext(), color));
        progressBar.setProgressTintList(tintList);
    }

    /**
     * If at 0 => no animation is executed and the listener is no fired
     * Else => the animator takes finishAnimTime time to go to 100% and then fires the listener
     * In either case the inProgress flag is unset.
     * @param listener the listener to add to the animator (may be null)
     */
    public void animateToComplete(final Animator.AnimatorListener listener) {
        //stop current progress and read the current progress value.
        final int currentValue = progressBar.getProgress();

        // Listeners are removed before cancel, so the old listener gets no cancel or end callback.
        if(animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }

        if(currentValue > 0) {
            // Runs from the current value to full. For example, a bar at 4000 of 10000 fills the
            // remaining 6000 in finishAnimTime ms.
            animator = ObjectAnimator.ofInt(progressBar, "progress", currentValue, maxProgressTime);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(finishAnimTime);

            if(listener != null) {
                animator.addListener(listener);
            }
            animator.start();
        }

        inProgress = false;
    }

    public void reset() {
        //stop current progress and update progress value.
        if(animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }

        // At this point progress is not yet reset, so with progress > 0 setText takes the animate
        // path. That path skips empty text, so the next call is what hides the view.
        setText("");
        updateTextVisibility();
        progressBar.setProgress(0);
        inProgress = false;
        iconView.setVisibility(GONE);

        setProgressBarTint(LoginColors.TINT_NEUTRAL);
    }

    public void showIcon() {
        iconView.setVisibility(VISIBLE);
        setProgressBarTint(LoginColors.TINT_ICON);
    }

    /**
     * Will start animating the progress circularBar using an ObjectAnimator with following parameters:
     * INT, current = 0, finish = max, duration = maxProgressTime
     * The listener is added as a listener of the animator.
     * @param listener the listener to add to the animator  (may be null)
     */
    public void startProgress(final Animator.AnimatorListener listener) {
        // reset cancels any running animator without callbacks and restores the neutral tint and
        // hidden icon.
        reset();
        progressBar.setProgress(0);

        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, maxProgressTime);
        if(listener != null) {
            animator.addListener(listener);
        }

        // Duration equals the max, so at the default settings a full run takes 10 s.
        animator.setDuration(maxProgressTime);
        animateTextIn();
        inProgress = true;
        animator.start();
    }

    /**
     * Changes only the max and the duration of later runs. An animator already running keeps its
     * old end value.
     */
    public void setMaxProgressTime(final int timeInMillis) {
        maxProgressTime = timeInMillis;
        progressBar.setMax(maxProgressTime);
    }

    /**
     * Sets the text of the internal textView
     * Note that if the progressBar has no progress, the textView visibility
     * is set to View.VISIBLE or View.GONE based on the text being empty or not.
     * Otherwise the textView's transition to View.VISIBLE is animated (alpha-in).
     *
     * @param text the text to set (text may be null)
     */
    public void setText(final CharSequence text) {
        textView.setText(text);
        // Progress 0 means idle, so visibility switches immediately. Otherwise the text fades in.
        if(getProgress() <= 0) {
            updateTextVisibility();
        } else {
            animateTextIn();
        }
    }

    public int getProgress() {
        // Returns 0 when progressBar is not yet bound.
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    @Override
    public String toString() {
        return "MeliCircleProgressBar{" +
            "progressBar=" + progressBar +
            ", textView=" + textView +
            ", maxProgressTime=" + maxProgressTime +
            ", finishAnimTime=" + finishAnimTime +
            ", animator=" + animator +
            ", textFadeInDuration=" + textFadeInDuration +
            ", textDelay=" + textDelay +
            ", inProgress=" + inProgress +
            '}';
    }
}
