package app.recyclerview.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationUtils2;
import app.animation.BaseItemAnimator;
import app.animation.ChangeInfo;
import app.animation.MoveInfo;

import java.util.ArrayList;
import java.util.List;

/**
A class that holds the queues of pending animations for RecyclerView items:
additions, removals, move infos and change infos.
*/
public final class PendingAnimationQueue {

    /**
     * List of view holders that are pending addition animations.
     */
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();

    /**
     * List of view holders that are pending removal animations.
     */
    private final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();

    /**
     * List of pending move infos.
     */
    private final ArrayList<MoveInfo> pendingChanges = new ArrayList<>();

    /**
     * List of pending change infos.
     */
    private final ArrayList<ChangeInfo> pendingMoves = new ArrayList<>();

    /**
     * Finishes the pending additions by iterating through the list of
     * view holders and calling the `finishAddition` method on each one.
     *
     * @param listener The listener object to notify of animation completion.
     */
    private void runPendingAdditions(BaseItemAnimator listener) {
        // Walks backwards so remove(i) never shifts an index still to be visited.
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdditions.get(i);
            listener.finishAddition(holder);
            pendingAdditions.remove(i);
        }
    }

    /**
     * Finishes the pending removals by iterating through the list of
     * view holders and calling the `finishHolder` method on each one.
     *
     * @param listener The listener object to notify of animation completion.
     */
    private void runPendingRemovals(BaseItemAnimator listener) {
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingRemovals.get(i);
            AnimationUtils2.clear(holder.itemView);
            listener.finishHolder(holder);
            pendingRemovals.remove(i);
        }
    }

    /**
     * Iterates through the list of change infos and calls
     * the `endAnimation` method on the listener for each one.
     *
     * @param listener The listener object to notify of animation completion.
     */
    private void runPendingMoves(BaseItemAnimator listener) {
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            ChangeInfo info = pendingMoves.get(i);
            listener.endAnimation(info);
        }
    }

    /**
     * Iterates through the list of move infos and calls the `finishMove`
     * method on the listener for each one.
     * It also resets the translation of the affected views.
     *
     * @param listener The listener object to notify of animation completion.
     */
    private void runPendingChanges(BaseItemAnimator listener) {
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            MoveInfo info = pendingChanges.get(i);
            View view = info.getHolder().itemView;
            // Moved views get zero translation before finishMove is reported.
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            listener.finishMove(info.getHolder());
            pendingChanges.remove(i);
        }
    }

    /**
     * Calls `dispatchAddFinished` on the listener for each pending addition.
     *
     * @param listener The listener object to notify of animation completion.
     */
    public void dispatchAdditionStarting(BaseItemAnimator listener) {
        // Leaves pendingAdditions intact; only clearPendingAdditions empties it.
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            listener.dispatchAddFinished(holder);
        }
    }

    /**
     * Ends the pending animations of a specific view holder:
     * its moves, changes, addition and removal.
     *
     * @param listener The listener object to notify of animation completion.
     * @param item The ViewHolder whose animation should be ended.
     */
    public void endHolderAnimation(BaseItemAnimator listener, RecyclerView.ViewHolder item) {
        View view = item.itemView;

        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            MoveInfo info = pendingChanges.get(i);
            // Matched by identity, so only entries for this exact holder instance are finished.
            if (info.getHolder() == item) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                listener.finishMove(item);
                pendingChanges.remove(i);
            }
        }

        // The listener receives the live pendingMoves list, not a copy.
        listener.endChangeAnimationForHolder(pendingMoves, item);

        // The view animation is cleared and finishAddition reported only if the holder was
        // actually queued. Only its first entry is dropped.
        if (cancelPendingAddition(item)) {
            AnimationUtils2.clear(item.itemView);
            listener.finishAddition(item);
        }

        // Same rule for removals: one queued entry, one finishHolder call.
        if (pendingRemovals.remove(item)) {
            AnimationUtils2.clear(item.itemView);
            listener.finishHolder(item);
        }
    }

    /**
     * Ends all pending animations: move infos first, then additions,
     * removals and change infos.
     */
    public void runPendingAnimations(BaseItemAnimator listener) {
        runPendingChanges(listener);
        runPendingAdditions(listener);
        runPendingRemovals(listener);
        runPendingMoves(listener);
    }

    /**
     * Adds a view holder to the list of pending additions.
     * @param holder The view holder to add.
     */
    public void addPendingAddition(RecyclerView.ViewHolder holder) {
        pendingAdditions.add(holder);
    }

    /**
     * Clears all pending additions.
     */
    public void clearPendingAdditions() {
        pendingAdditions.clear();
    }

    /**
     * Checks whether the list of pending removals is empty.
     * @return `true` if the list is empty, `false` otherwise.
     */
    public boolean hasPendingRemovals() {
        return pendingRemovals.isEmpty();
    }

    /**
     * Checks whether the list of pending change infos is empty.
     * @return `true` if the list is empty, `false` otherwise.
     */
    public boolean hasPendingMoves() {
        return pendingMoves.isEmpty();
    }

    /**
     * Checks whether the list of pending move infos is empty.
     * @return `true` if the list is empty, `false` otherwise.
     */
    public boolean hasPendingChanges() {
        return pendingChanges.isEmpty();
    }

    /**
     * Checks whether the list of pending additions is empty.
     * @return `true` if the list is empty, `false` otherwise.
     */
    public boolean hasPendingAdditions() {
        return pendingAdditions.isEmpty();
    }

    /**
     * Gets the list of pending removals.
     * @return The list of pending removals.
     */
    public ArrayList<RecyclerView.ViewHolder> getPendingRemovals() {
        // Returns the live list; changes made through it affect this queue.
        return pendingRemovals;
    }

    /**
     * Gets the list of pending change infos.
     * @return The list of pending change infos.
     */
    public ArrayList<ChangeInfo> getPendingMoves() {
        // Live list. PendingAnimationCleaner clears it directly through this getter.
        return pendingMoves;
    }

    /**
     * Gets the list of pending move infos.
     * @return The list of pending move infos.
     */
    public ArrayList<MoveInfo> getPendingChanges() {
        // Live list shared with callers, not a copy.
        return pendingChanges;
    }

    /**
     * Cancels a pending addition for a given view holder.
     *
     * @param item The ViewHolder for which to cancel the addition.
     * @return `true` if an addition was pending, `false` otherwise.
     */
    public boolean cancelPendingAddition(RecyclerView.ViewHolder item) {
      // ArrayList.remove drops only the first matching entry. A holder queued twice keeps one.
      return pendingAdditions.remove(item);
    }
}
