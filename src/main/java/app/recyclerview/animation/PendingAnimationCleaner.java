package app.recyclerview.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationState;
import app.animation.BaseItemAnimator;
import app.animation.ChangeInfo;
import app.animation.MoveInfo;

import java.util.ArrayList;

/**
 * A class responsible for cleaning up all pending animations when requested.
 * It clears the animation groups and resets the state of the associated view holders.
 */
public final class PendingAnimationCleaner {

    private final BaseItemAnimator listener;

    private final AnimationState pendingState;

    /**
     * Holds references only. Every cleanup mutates the queue and groups owned by pendingState.
     */
    public PendingAnimationCleaner(BaseItemAnimator listener, AnimationState pendingState) {
        this.listener = listener;
        this.pendingState = pendingState;
    }

    /**
     * The state's own pending work runs first, then the grouped changes, additions and moves.
     * cancelAll and the finished notification come last, so the listener hears of completion only
     * after every group was handled.
     */
    public void runAllCleanups() {
        cancelRemovals();
        cancelChanges();
        cancelAdditions();
        cancelMoves();
        finishAnimations();
    }

    /**
     * Lets the animation state handle its pending work with the listener.
     */
    private void cancelRemovals() {
        pendingState.runPending(listener);
    }

    /**
     * Cancels all grouped move infos.
     */
    private void cancelChanges() {
        MoveInfo moveInfo;
        final PendingAnimationQueue pendingRemovals = pendingState.getPendingRemovals();

        // Clear the queued change infos.
        pendingRemovals.getPendingMoves().clear();

        // Nothing more to do when no animation is running.
        if (!listener.isRunning()) {
            return;
        }

        // Iterate through change groups in reverse order to safely remove them while looping.
        final PendingAnimationGroups groups = pendingState.getPendingAdds();
        for (int i = groups.getChangeGroups().size() - 1; i >= 0; --i) {
            ArrayList<MoveInfo> moveGroup = groups.getChangeGroups().get(i);
            // Cancel each individual entry within the group.
            for (int j = moveGroup.size() - 1; j >= 0; --j) {
                moveInfo = moveGroup.get(j);

                final View view = moveInfo.getHolder().itemView;
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);

                // Notify the listener that the move of this item has finished.
                listener.finishMove(moveInfo.getHolder());

                // Remove the item and drop the group if it becomes empty.
                moveGroup.remove(j);
                // A group can only become empty at j == 0, so the inner loop ends right after it
                // is dropped.
                if (moveGroup.isEmpty()) {
                    groups.getChangeGroups().remove(moveGroup);
                }
            }
        }
    }

    /**
     * Ends all grouped change infos.
     */
    private void cancelMoves() {
        ArrayList<ChangeInfo> moveGroup;
        ChangeInfo changeInfo;

        final PendingAnimationGroups groups = pendingState.getPendingAdds();

        // Iterate through the groups in reverse order.
        for (int i = groups.getMoveGroups().size() - 1; i >= 0; --i) {
            moveGroup = groups.getMoveGroups().get(i);
            // End each individual entry within the group.
            for (int j = moveGroup.size() - 1; j >= 0; --j) {
                changeInfo = moveGroup.get(j);

                listener.endAnimation(changeInfo);
                if (moveGroup.isEmpty()) {
                    // Remove the group if it's now empty.
                    groups.getMoveGroups().remove(moveGroup);
                }
            }
        }
    }

    /**
     * Cancels all grouped addition animations.
     */
    private void cancelAdditions() {
        ArrayList<RecyclerView.ViewHolder> additionGroup;
        RecyclerView.ViewHolder holder;

        final PendingAnimationGroups groups = pendingState.getPendingAdds();

        // Iterate through addition groups in reverse order.
        for (int i = groups.getAdditionGroups().size() - 1; i >= 0; --i) {
            additionGroup = groups.getAdditionGroups().get(i);
            // Cancel each individual addition within the group.
            for (int j = additionGroup.size() - 1; j >= 0; --j) {
                holder = additionGroup.get(j);

                // Make the view fully visible.
                holder.itemView.setAlpha(1.0f);

                listener.finishHolder(holder);

                // Remove the view from the group.
                if (j < additionGroup.size()) {
                    additionGroup.remove(j);
                }

                if (additionGroup.isEmpty()) {
                    // Remove the group if it's now empty.
                    groups.getAdditionGroups().remove(additionGroup);
                }
            }
        }
    }

    /**
     * Cancels everything left in the animation state and notifies the listener
     * that all animations have finished.
     */
    private void finishAnimations() {
        // The state is cancelled before the listener is told that all animations finished.
        pendingState.cancelAll();
        listener.notifyAnimationsFinished();
    }
}
