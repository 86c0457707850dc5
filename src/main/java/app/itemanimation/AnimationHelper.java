/*
 * Routes RecyclerView's add and remove animations to an AnimationCallbacks, while
 * DefaultItemAnimator keeps moves and changes. Both animate methods first end any animation still
 * running on the holder and then hand it to the callbacks. Only adds get prepareAnimation first,
 * so the view can be put in its start state before it animates. The two listener factories let the
 * callbacks' view animations report their start and end back to RecyclerView.
 */
package app.itemanimation;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item animator whose add and remove animations come from its callbacks; moves and changes
 * are DefaultItemAnimator's.
 */
public class AnimationHelper extends DefaultItemAnimator {

    private final AnimationCallbacks callbacks;

    public AnimationHelper(final AnimationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        callbacks.prepareAnimation(holder);
        callbacks.animateAdd(holder);
        // False tells RecyclerView that nothing was queued for runPendingAnimations, because the
        // callbacks start their animation at once.
        return false;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        callbacks.animateRemove(holder);
        return false;
    }

    public ViewPropertyAnimatorListenerAdapter createAddListener(final RecyclerView.ViewHolder holder) {
        return new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(final View view) {
                // Without this dispatch, RecyclerView keeps counting the holder as animating and
                // never finishes it.
                dispatchAddFinished(holder);
            }
        };
    }

    public ViewPropertyAnimatorListenerAdapter createRemoveListener(final RecyclerView.ViewHolder holder) {
        return new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(final View view) {
                dispatchRemoveFinished(holder);
            }
        };
    }
}
