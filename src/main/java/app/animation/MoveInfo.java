/*
 * Holds one ViewHolder and its start and end positions for a move queued by
 * BaseItemAnimator.animateMove. animate runs the animation and tracks the holder in the state's
 * getChanges list from the start until the b callback, which reports through F and calls
 * dispatchFinishedWhenDone.
 */
package app.animation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class encapsulates the information that we need to animate holder.
 */
public final class MoveInfo {

    /**
     * The ViewHolder.
     */
    private final RecyclerView.ViewHolder holder;

    /**
     * Left of ViewHolder.
     */
    private int fromX;

    /**
     * Top of ViewHolder.
     */
    private int fromY;

    /**
     * Left of ViewHolder.
     */
    private int toX;

    /**
     * Top of ViewHolder.
     */
    private int toY;

    MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        this.holder = holder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    void animate(final BaseItemAnimator animator, final AnimationState state) {
        final View view = holder.itemView;
        // A move from (0, 100) to (0, 40) gives deltaX 0 and deltaY -60, so only p(0) is set;
        // animateMove had already offset the view by +60.
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        if (deltaX != 0) {
            ViewCompat.e(view).o(0);
        }
        if (deltaY != 0) {
            ViewCompat.e(view).p(0);
        }
        state.getPendingChanges().getChanges().add(holder);
        final ViewPropertyAnimatorCompat animation = ViewCompat.e(view);
        animation.h(animator.n());
        animation.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void c(View view) {
                animator.G(holder);
            }

            @Override
            public void a(View view) {
                // Only the axes that moved are reset, matching the ones that were given a target
                // above.
                if (deltaX != 0) {
                    view.setTranslationX(0);
                }
                if (deltaY != 0) {
                    view.setTranslationY(0);
                }
            }

            @Override
            public void b(View view) {
                animation.setListener(null);
                animator.F(holder);
                // The holder is removed before dispatchFinishedWhenDone so that hasPending sees
                // the list without it.
                state.getPendingChanges().getChanges().remove(holder);
                animator.dispatchFinishedWhenDone();
            }
        });
        animation.n();
    }

    public RecyclerView.ViewHolder getHolder() {
        return holder;
    }
}
