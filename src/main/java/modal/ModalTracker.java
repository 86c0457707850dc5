package modal;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Follows a full screen modal's life on the status bar of the activity beneath it: while the modal
 * shows, the bar takes the statusBarColor of the given style, changing over the given milliseconds;
 * when the modal stops, the bar gets back the colour it had when the modal started.
 */
public class ModalTracker {
    private final Fragment fragment;
    private final int style;
    private final int duration;
    private Integer startColor;

    public ModalTracker(Fragment fragment, int style, int duration) {
        this.fragment = fragment;
        this.style = style;
        this.duration = duration;
    }

    public void start() {
        Window window = window();
        if (window != null) {
            startColor = window.getStatusBarColor();
        }
    }

    public void resume() {
        Window window = window();
        if (window == null || startColor == null) {
            return;
        }
        TypedArray attributes = fragment.requireContext().obtainStyledAttributes(style, new int[] {android.R.attr.statusBarColor});
        int color = attributes.getColor(0, startColor);
        attributes.recycle();
        changeColor(window, color);
    }

    public void stop() {
        Window window = window();
        if (window != null && startColor != null) {
            changeColor(window, startColor);
        }
    }

    private Window window() {
        return fragment.getActivity() == null ? null : fragment.getActivity().getWindow();
    }

    private void changeColor(final Window window, int color) {
        ValueAnimator animator = ValueAnimator.ofArgb(window.getStatusBarColor(), color);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> window.setStatusBarColor((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
