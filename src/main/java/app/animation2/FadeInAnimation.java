/*
 * Fades a view from fully transparent to fully opaque over 500 ms, holding the target only through
 * a weak reference. The constructor zeroes alpha and builds the animator, run starts it, and
 * cancel stops it, drops its listeners and clears the reference.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import java.lang.ref.WeakReference;

public class FadeInAnimation implements AnimationTask {

    private ObjectAnimator animator;

    private final WeakReference<AnimatedView> target;

    public FadeInAnimation(AnimatedView target) {
        this.target = new WeakReference<>(target);
        if (this.target.get() != null) {
            // Alpha is set to zero before run so the view stays hidden until the fade starts; with
            // no target at construction the animator stays null and both run and cancel skip it.
            this.target.get().getViewForAnimation().setAlpha(0f);
            animator = ObjectAnimator.ofFloat(this.target.get().getViewForAnimation(), "alpha", 0f, 1f);
            animator.setDuration(500L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The weak target may have been cleared between construction and the start of
                    // the animation, so it is checked again here.
                    if (FadeInAnimation.this.target.get() != null) {
                        FadeInAnimation.this.target.get().onAnimationStarted();
                    }
                }
            });
        }
    }

    @Override
    public void run() {
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        target.clear();
    }
}
