package app.recyclerview.animation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationState;
import app.animation.AnimationUtils2;
import app.animation.BaseItemAnimator;
import app.animation.ChangeInfo;
import app.animation.MoveInfo;

import java.util.ArrayList;

/**
 * A class responsible for cleaning up animations for a specific `RecyclerView.ViewHolder`.
 * It clears various animation queues and resets the state of the associated view holder.
 */
public final class HolderAnimationCleaner {

    private final RecyclerView.ViewHolder holder;
    private final BaseItemAnimator listener;

    private final AnimationState pendingState;

    public HolderAnimationCleaner(RecyclerView.ViewHolder holder, BaseItemAnimator listener, AnimationState pendingState) {
        this.holder = holder;
        this.listener = listener;
        this.pendingState = pendingState;
    }

    /**
     * Cancelling the view's animation first stops it from moving the view after its translation is
     * reset below.
     */
    public void endHolderCleanup() {
        // Cancel any ongoing animations on the view.
        ViewCompat.animate(holder.itemView).cancel();

        removeFromRemoves();
        removeFromMoves();
        removeFromChanges();
        removeFromAdditions();
    }

    /**
     * Ends the ViewHolder's pending animations in the queue.
     */
    private void removeFromRemoves() {
      // Handles the flat queue; the calls after it handle the grouped lists.
      pendingState.getPendingRemovals().endHolderAnimation(listener, holder);
    }

    /**
     * Removes the ViewHolder from the grouped addition animations.
     */
    private void removeFromAdditions() {
        final PendingAnimationGroups groups = pendingState.getPendingAdds();

        // Iterate through the addition groups in reverse order.
        for (int i = groups.getAdditionGroups().size() - 1; i >= 0; --i) {
            ArrayList<RecyclerView.ViewHolder> additionGroup = groups.getAdditionGroups().get(i);
            // Only the first occurrence of the holder in each group is removed.
            if (additionGroup.remove(holder)) {
                // If the holder was found and removed, perform additional cleanup.
                AnimationUtils2.clear(holder.itemView);
                listener.finishHolder(holder);

                // If the group is now empty, remove it from the list.
                if (additionGroup.isEmpty()) {
                    // Removing by index is safe because the loop runs backwards and later indices
                    // were already visited.
                    groups.getAdditionGroups().remove(i);
                }
            }
        }
    }

    /**
     * Ends the ViewHolder's grouped change infos.
     */
    private void removeFromMoves() {
        ArrayList<ChangeInfo> moveGroup;
        final PendingAnimationGroups groups = pendingState.getPendingAdds();

        // Iterate through the groups in reverse order to safely remove items.
        for (int i = groups.getMoveGroups().size() - 1; i >= 0; --i) {
            moveGroup = groups.getMoveGroups().get(i);
            // The listener receives the live group, and emptiness is checked only after it
            // returns.
            listener.endChangeAnimationForHolder(moveGroup, holder);
            if (moveGroup.isEmpty()) {
                // If the group is now empty, remove it from the list.
                groups.getMoveGroups().remove(i);
            }
        }
    }

    /**
     * Removes the ViewHolder from the grouped move infos.
     */
    private void removeFromChanges() {
        MoveInfo moveInfo;
        final View view = holder.itemView;

        final PendingAnimationGroups groups = pendingState.getPendingAdds();

        // Iterate through the groups in reverse order.
        for (int i = groups.getChangeGroups().size() - 1; i >= 0; --i) {
            ArrayList<MoveInfo> moveGroup = groups.getChangeGroups().get(i);

            // Iterate through the items in the move group in reverse order.
            for (int j = moveGroup.size() - 1; j >= 0; --j) {
                moveInfo = moveGroup.get(j);
                // Holders are matched by identity.
                if (moveInfo.getHolder() != holder) {
                    continue;
                }

                // Reset the translation of the view to its original position.
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                listener.finishMove(holder);

                // Remove the item from the group.
                moveGroup.remove(j);

                // If the group is now empty, remove it from the list.
                if (moveGroup.isEmpty()) {
                    groups.getChangeGroups().remove(i);
                }
                // Stops at the first match, so each group loses at most one entry for this holder.
                break;
            }
        }
    }
}
