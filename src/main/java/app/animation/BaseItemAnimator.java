package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.recyclerview.animation.HolderAnimationCleaner;
import app.recyclerview.animation.PendingAnimationCleaner;

import app.callbacks.AnimationCallbacks;

import java.util.List;

/**
 * This implementation of {@link SimpleItemAnimator} animates <b>Add</b>, <b>Move</b>, <b>Change</b> and
 * <b>Remove</b> events that happen to the items in a <code>RecyclerView</code>.
 *
 * <p>
 * To control the duration of the animation, use {@link #m()}, {@link #o()},
 * {@link #n()}.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Used to track animations and animators, to ensure we do not finish
     * animations or animators prematurely
     */
    protected AnimationState pendingAnimations = new AnimationState();

    /**
     * Supplies the actual add and remove animations. This class only queues holders and tracks
     * which of them are running.
     */
    private AnimationCallbacks listener;

    public BaseItemAnimator(AnimationCallbacks callbacks) {
        // With change animations turned off, RecyclerView keeps the same ViewHolder for an updated
        // item and does not pair two holders for a plain change.
        setSupportsChangeAnimations(false);
        this.listener = callbacks;
    }

    /**
     * End an ongoing animation between a pair of ViewHolders. Works in both directions (from new
     * to old ViewHolder and old to new ViewHolder)
     *
     * @param changeInfo changeInfo containing the details of the ongoing animation.
     * @param item       one of the ViewHolders given.
     * @return true if the given ViewHolder was involved with the animation, false otherwise.
     */
    private boolean endChangeAnimation(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        // Returns false without touching the view when item is neither holder of the pair.
        // Otherwise one side of the pair is cleared, so two calls are needed to empty a
        // ChangeInfo.
        boolean oldItem = false;
        if (changeInfo.getOldHolder() == item) {
            changeInfo.setNewHolder(null);
        } else if (changeInfo.getNewHolder() != item) {
            return false;
        } else {
            oldItem = true;
            changeInfo.setOldHolder(null);
        }
        // Puts the view back at rest, so a reused view does not keep a half-faded or offset state.
        item.itemView.setAlpha(1);
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        D(item, oldItem);
        return true;
    }

    /**
     * Clears the view of a ViewHolder and lets the listener prepare it for its add animation.
     *
     * @param item          The ViewHolder to be added
     */
    private void endRemoveAnimation(RecyclerView.ViewHolder item) {
        AnimationUtils2.clear(item.itemView);
        listener.prepareAdd(item);
    }

    @Override
    public final boolean A(RecyclerView.ViewHolder item) {
        // Running animations on the holder are ended before its view is cleared and it is queued.
        // This always returns true.
        j(item);
        endRemoveAnimation(item);
        pendingAnimations.removePendingAdd(item);
        return true;
    }

    public final void dispatchFinishedWhenDone() {
        // Notifies only when nothing is queued or running. Every animation end listener calls
        // this, so the last one to finish triggers it.
        if (!p()) {
            i();
        }
    }

    /**
     * Starts the listener's add animation for a ViewHolder and tracks it as running.
     *
     * @param item       The ViewHolder to be animated
     */
    final void dispatchAddStarting(RecyclerView.ViewHolder item) {
        listener.animateAdd(item);
        pendingAnimations.addPendingAdd(item);
    }

    /**
     * Starts the listener's remove animation for a ViewHolder and tracks it as running.
     *
     * @param holder The ViewHolder to be animated.
     */
    public final void dispatchAddFinished(RecyclerView.ViewHolder holder) {
        listener.animateRemove(holder);
        pendingAnimations.addPendingRemoveAnimation(holder);
    }

    /**
     * End any ongoing cross-fade animations between the same ViewHolder instance.
     *
     * @param changesList The transition list that could contain a relevant change.
     * @param item        a ViewHolder that entered or exited the data set and may have a matching
     *                    cross fade.
     */
    public final void endChangeAnimationForHolder(List<ChangeInfo> changesList,
            RecyclerView.ViewHolder item) {
        // Iterates from the end, so removing the current entry does not shift entries not yet
        // visited.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ChangeInfo change = changesList.get(i);
            // The entry is dropped only once both of its holders have been cleared.
            if (endChangeAnimation(change, item) && change.getNewHolder() == null
                    && change.getOldHolder() == null) {
                changesList.remove(change);
            }
        }
    }

    public final void endAnimation(ChangeInfo changeInfo) {
        // Each call clears one side, so both sides are ended separately.
        if (changeInfo.getNewHolder() != null) {
            endChangeAnimation(changeInfo, changeInfo.getNewHolder());
        }
        if (changeInfo.getOldHolder() != null) {
            endChangeAnimation(changeInfo, changeInfo.getOldHolder());
        }
    }

    @Override
    public final boolean x(RecyclerView.ViewHolder holder) {
        j(holder);
        resetAnimation(holder);
        pendingAnimations.addPendingRemove(holder);
        return true;
    }

    /**
     * Animates a ViewHolder change
     *
     * @param oldHolder    The ViewHolder before change
     * @param newHolder    The ViewHolder after change
     * @param fromLeft     Left of the old View Holder
     * @param fromTop      Top of the old View Holder
     * @param toLeft       Left of the new View Holder
     * @param toTop        Top of the new View Holder
     */
    @Override
    public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft,
            int fromTop, int toLeft, int toTop) {
        // Translation and alpha are read before j ends the holder's animations, then restored. The
        // move therefore starts from where the view is now drawn.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        j(oldHolder);
        // Example: fromLeft 0, toLeft 100 and translationX 20 give deltaX 80.
        int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        int deltaY = (int) (toTop - fromTop - prevTranslationY);
        // recover prev translation state after ending animation
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        // newHolder can be null, and then only the old view animates.
        if (newHolder != null && newHolder.itemView != null) {
            // carry over translation values
            j(newHolder);
            // The new view starts offset back by the delta and invisible. ChangeInfo.animate then
            // brings it to zero translation and alpha 1.
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0);
        }
        pendingAnimations.addPendingChange(new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
        return true;
    }

    /**
     * Animates a ViewHolder move
     *
     * @param holder    The ViewHolder being moved
     * @param fromX     The starting X position
     * @param fromY     The starting Y position
     * @param toX       The ending X position
     * @param toY       The ending Y position
     */
    @Override
    public final boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adds the current translation, so an interrupted move continues from its visible spot.
        // Example: fromX 10, translationX 5, toX 40 give deltaX 25, and the view is set to -25.
        fromX += view.getTranslationX();
        fromY += view.getTranslationY();
        j(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With no distance, F is called at once, nothing is queued and false is returned.
        if (deltaX == 0 && deltaY == 0) {
            F(holder);
            return false;
        }
        // Only an axis that moves gets an offset.
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingAnimations.addPendingMove(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    /**
     * Clears the view of a ViewHolder before its remove animation is queued.
     *
     * @param view The ViewHolder to be removed.
     */
    private void resetAnimation(RecyclerView.ViewHolder view) {
        AnimationUtils2.clear(view.itemView);
    }

    /**
     * Ends the animations of a ViewHolder
     */
    @Override
    public final void j(RecyclerView.ViewHolder item) {
        new HolderAnimationCleaner(item, this, pendingAnimations).clean();
    }

    @Override
    public final void k() {
        new PendingAnimationCleaner(this, pendingAnimations).clean();
    }

    /**
     * Returns whether any animation is pending or running.
     */
    @Override
    public final boolean p() {
        return pendingAnimations.hasPending();
    }

    @Override
    public final void v() {
        new AnimationDispatcher().dispatchPending(this, pendingAnimations);
    }
}
