/*
 * Dims a view while it is disabled and restores it afterwards, layering alpha animations on top of
 * the base enable and disable behaviour.
 */
package loginui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.Nullable;

import views.ViewEnabler;

class AnimatedVisibilityToggler extends VisibilityToggler {
    private static final long ANIMATION_DURATION = 300L;

    @Override
    void show(@Nullable View view, boolean animated) {
        super.show(view, animated);
        if (view != null) {
            // Fades the view to 30% opacity. The 300 ms duration applies only when animated is
            // true; otherwise the animator's default duration is used.
            ViewPropertyAnimator animator = view.animate().alpha(0.3f);
            if (animated) {
                animator.setDuration(ANIMATION_DURATION);
            }
            animator.start();
        }
    }

    @Override
    void hide(@Nullable View view) {
        super.hide(view);
        if(view != null) {
            ViewEnabler.setEnabled(view, true);
            view.animate().alpha(1.0f).setDuration(ANIMATION_DURATION).start();
        }
    }
}
