/*
 * Holds an old and a new ViewHolder with start and end coordinates for one change queued by
 * BaseItemAnimator.animateChange. animate starts one view animation for each non-null holder and
 * adds that holder to the state's getMoves list while the animation runs. In the listener's b
 * callback it resets the view, reports through D, removes the holder and calls
 * dispatchFinishedWhenDone. BaseItemAnimator's end methods use the getters and setters to null out
 * one side.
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
public final class ChangeInfo {

    /**
     * The ViewHolder.
     */
    private RecyclerView.ViewHolder oldHolder;

    private RecyclerView.ViewHolder newHolder;

    /**
     * left of ViewHolder.
     */
    private int fromX;

    /**
     * top of ViewHolder.
     */
    private int fromY;

    /**
     * left of ViewHolder.
     */
    private int toX;

    private int toY;

    private ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
    }

    /**
     * The coordinates are stored as given; animate uses only toX - fromX and toY - fromY.
     */
    ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX,
            int toY) {
        this(oldHolder, newHolder);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    void animate(final BaseItemAnimator animator, final AnimationState state) {
        // Either holder may be null, for example when animateChange received no new holder, and
        // that side is then skipped.
        final View holder = this.oldHolder == null ? null : this.oldHolder.itemView;
        final View newHolder = this.newHolder == null ? null : this.newHolder.itemView;
        if (holder != null) {
            // The holder is registered before the animation starts, so hasPending reports it as
            // running until the end callback removes it.
            state.getPendingChanges().getMoves().add(this.oldHolder);
            final ViewPropertyAnimatorCompat oldViewAnim = ViewCompat.e(holder)
                    .h(animator.m());
            // The offsets come from the stored coordinates: a change from (10, 20) to (40, 5)
            // passes 30 and -15.
            oldViewAnim.o(toX - fromX);
            oldViewAnim.p(toY - fromY);

            oldViewAnim.b(0).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void c(View view) {
                    animator.E(ChangeInfo.this.oldHolder, true);
                }

                @Override
                public void b(View view) {
                    // The end callback first detaches itself from oldViewAnim, then clears alpha
                    // and translation so the view is left at rest.
                    oldViewAnim.setListener(null);
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    animator.D(ChangeInfo.this.oldHolder, true);
                    // The holder is removed before dispatchFinishedWhenDone because that call
                    // checks hasPending, which counts this getMoves list.
                    state.getPendingChanges().getMoves().remove(ChangeInfo.this.oldHolder);
                    animator.dispatchFinishedWhenDone();
                }
            }).n();
        }
        if (newHolder != null) {
            state.getPendingChanges().getMoves().add(this.newHolder);
            // The target translation of 0, 0 undoes the -deltaX and -deltaY offset that
            // animateChange put on the new view.
            final ViewPropertyAnimatorCompat newViewAnimation = ViewCompat.e(newHolder);
            newViewAnimation
                .o(0)
                .p(0)
                .h(animator.m())
                .b(1)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void c(View view) {
                    animator.E(ChangeInfo.this.newHolder, false);
                }

                @Override
                public void b(View view) {
                    newViewAnimation.setListener(null);
                    // newHolder here is the captured View local, not the ViewHolder field.
                    newHolder.setAlpha(1);
                    newHolder.setTranslationX(0);
                    newHolder.setTranslationY(0);
                    animator.D(ChangeInfo.this.newHolder, false);
                    state.getPendingChanges().getMoves().remove(ChangeInfo.this.newHolder);
                    animator.dispatchFinishedWhenDone();
                }
            }).n();
        }
    }

    RecyclerView.ViewHolder getOldHolder() {
        return newHolder;
    }

    RecyclerView.ViewHolder getNewHolder() {
        return oldHolder;
    }

    void setNewHolder(RecyclerView.ViewHolder newHolder) {
        this.newHolder = newHolder;
    }

    void setOldHolder(RecyclerView.ViewHolder opHolder) {
        this.oldHolder = opHolder;
    }

    @Override
    public String toString() {
        return "ChangeTransitionAnimation{" +
                "oldHolder=" + oldHolder +
                ", newHolder=" + newHolder +
                ", fromX=" + fromX +
                ", fromY=" + fromY +
                ", toX=" + toX +
                ", toY=" + toY +
                '}';
    }
}
