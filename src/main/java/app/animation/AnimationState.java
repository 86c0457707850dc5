package app.animation;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recyclerview.animation.PendingAnimationGroups;
import app.recyclerview.animation.PendingAnimationQueue;
import app.recyclerview.animation.PendingAnimations;

import java.util.List;

/**
 * A custom animation queue that provides access to pending and active views
 */
public class AnimationState {

    /**
     * Queued holders and infos not yet dispatched.
     */
    private final PendingAnimationQueue pendingRemovals = new PendingAnimationQueue();

    /**
     * Running animations.
     */
    private final PendingAnimations pendingChanges = new PendingAnimations();

    /**
     * Pending lists not yet running since the first item has not yet started animating
     */
    private final PendingAnimationGroups pendingAdds = new PendingAnimationGroups();

    /**
     * Helper method to cancel all view animations in the list
     */
    private void cancelAll(List<RecyclerView.ViewHolder> list) {
        // Cancelling may run end listeners that remove holders from this same list. Iterating from
        // the end keeps the unvisited indices valid.
        for (int i = list.size() - 1; i >= 0; i--) {
            ViewCompat.e(list.get(i).itemView).c();
        }
    }

    /**
     * Cancels all registered animation runners
     */
    public void cancelAll() {
        cancelAll(pendingChanges.getRemovals());
        cancelAll(pendingChanges.getAdditions());
        cancelAll(pendingChanges.getMoves());
        cancelAll(pendingChanges.getChanges());
    }

    public final boolean hasPending() {
        // True while anything is queued, running, or held in a group awaiting its delayed start.
        // dispatchFinishedWhenDone relies on this.
        return !pendingRemovals.getPendingRemovals().isEmpty()
                || !pendingRemovals.getPendingMoves().isEmpty()
                || !pendingRemovals.getPendingChanges().isEmpty()
                || !pendingChanges.getRemovals().isEmpty()
                || !pendingChanges.getAdditions().isEmpty()
                || !pendingChanges.getMoves().isEmpty()
                || !pendingChanges.getChanges().isEmpty()
                || !pendingAdds.getAdditionGroups().isEmpty();
    }

    /**
     * Adds the provided ViewHolder to the list of running Add animations.
     *
     * @param pendingAdd The ViewHolder that is to be animated
     */
    public void addPendingAdd(RecyclerView.ViewHolder pendingAdd) {
        // Called only when the add animation actually starts, not when it is queued.
        pendingChanges.getAdditions().add(pendingAdd);
    }

    public void addPendingRemove(RecyclerView.ViewHolder item) {
        pendingRemovals.getPendingRemovals().add(item);
    }

    public void addPendingChange(ChangeInfo changeInfo) {
        pendingRemovals.getPendingMoves().add(changeInfo);
    }

    public void addPendingMove(MoveInfo moveInfo) {
        pendingRemovals.getPendingChanges().add(moveInfo);
    }

    public void removePendingAdd(RecyclerView.ViewHolder item) {
        pendingRemovals.addPendingAddition(item);
    }

    /**
     * Adds the provided ViewHolder to the list of running Remove animations.
     *
     * @param pendingRemove The ViewHolder that is to be animated
     */
    public void addPendingRemoveAnimation(RecyclerView.ViewHolder pendingRemove) {
        // Called when the listener's remove animation starts.
        pendingChanges.getRemovals().add(pendingRemove);
    }

    /**
     * Clears the current pending item animations
     */
    public void clearPending() {
        pendingRemovals.clearPendingAdditions();
    }
    
    void endPending(final BaseItemAnimator animator) {
        pendingRemovals.dispatchAdditionStarting(animator);
    }

    public PendingAnimationQueue getPendingRemovals() {
        return pendingRemovals;
    }

    public PendingAnimations getPendingChanges() {
        return pendingChanges;
    }

    public PendingAnimationGroups getPendingAdds() {
        return pendingAdds;
    }
    
    public void runPending(final BaseItemAnimator animator) {
        pendingRemovals.runPendingAnimations(animator);
    }
}
