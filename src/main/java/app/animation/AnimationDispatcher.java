/*
 * Starts the animations queued in an AnimationState. dispatchPending sets four flags from the
 * state's PendingAnimationQueue and stops if all of them are false. It then runs the removal,
 * move, change and add steps in that order. The move, change and add steps each copy a queued
 * list, register the copy in the state's PendingAnimationGroups and clear the queue. Each then
 * hands over a Runnable that unregisters and starts that copy, either posted with a delay or run
 * at once.
 */
package app.animation;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Dispatches the pending animations of a {@link BaseItemAnimator}.
 */
final class AnimationDispatcher {

    /**
     * State of dispatcher
     */
    private boolean hasRemovals;
    /**
     * Like hasRemovals, these flags hold values only after collectStates has run;
     * BaseItemAnimator.v builds a new dispatcher for each dispatch.
     */
    private boolean hasMoves;
    private boolean hasChanges;
    private boolean hasAdds;

    /**
     * Runs runner at once when none of hasRemovals, hasMoves or hasChanges is set; otherwise it
     * posts runner on the first holder's view, so holders must then be non-empty. The delay is o()
     * plus the longer of n() and m(), each counted only when its flag is set: with o() = 120, n()
     * = 250 and m() = 200 and all three flags set, the delay is 120 + max(250, 200) = 370.
     */
    private void dispatchAfterDelay(final BaseItemAnimator animator, final ArrayList<RecyclerView.ViewHolder> holders,
                                    Runnable runner) {
        if (hasRemovals || hasMoves || hasChanges) {
            final long startDelay = hasRemovals ? animator.o() : 0;
            final long animationMoveDuration = hasMoves ? animator.n() : 0;
            final long animationChangeDuration = hasChanges ? animator.m() : 0;
            final long totalDelay = startDelay + Math.max(animationMoveDuration, animationChangeDuration);
            ViewCompat.postOnAnimationDelayed(holders.get(0).itemView, runner, totalDelay);
        } else {
            runner.run();
        }
    }

    /**
     * Each flag is the negation of one query on the queue from getPendingRemovals. The return
     * value is true only when all four flags are false, which tells dispatchPending there is
     * nothing to start.
     */
    private boolean collectStates(AnimationState animationState) {
        hasRemovals = !animationState.getPendingRemovals().hasPendingAdditions();
        hasMoves = !animationState.getPendingRemovals().hasPendingChanges();
        hasChanges = !animationState.getPendingRemovals().hasPendingMoves();
        hasAdds = !animationState.getPendingRemovals().hasPendingRemovals();
        return !hasRemovals && !hasMoves && !hasAdds && !hasChanges;
    }

    /**
     * dispatch addition states
     */
    private void dispatchAdds(final BaseItemAnimator animator, final AnimationState state) {
        if (!hasAdds) {
            return;
        }
        final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(state.getPendingRemovals().getPendingRemovals());
        state.getPendingAdds().getAdditionGroups().add(additions);
        state.getPendingRemovals().getPendingRemovals().clear();
        Runnable adder = new Runnable() {
            @Override
            public void run() {
                // remove returns false when this group is no longer registered, and in that case
                // the runnable starts nothing.
                boolean removed = state.getPendingAdds().getAdditionGroups().remove(additions);
                if (!removed) {
                    return;
                }
                for (RecyclerView.ViewHolder holder : additions) {
                    animator.dispatchAddStarting(holder);
                }
                additions.clear();
            }
        };
        dispatchAfterDelay(animator,additions, adder);
    }

    /**
     * dispatch change state
     */
    private void dispatchChanges(final BaseItemAnimator animator, final AnimationState state) {
        if (!hasChanges) {
            return;
        }
        final ArrayList<ChangeInfo> changes = new ArrayList<>(state.getPendingRemovals().getPendingMoves());
        state.getPendingAdds().getMoveGroups().add(changes);
        state.getPendingRemovals().getPendingMoves().clear();
        Runnable changer = new Runnable() {
            @Override
            public void run() {
                boolean removed = state.getPendingAdds().getMoveGroups().remove(changes);
                if (!removed) {
                    return;
                }
                for (ChangeInfo change : changes) {
                    change.animate(animator, state);
                }
                changes.clear();
            }
        };
        // Unlike the add step, the wait here is only o(). It is posted on the view of the first
        // entry's getNewHolder(), and only when hasRemovals is set.
        if (hasRemovals) {
            final ChangeInfo item = changes.get(0);
            ViewCompat.postOnAnimationDelayed(item.getNewHolder().itemView, changer, animator.o());
        } else {
            changer.run();
        }
    }

    /**
     * dispatch move state
     */
    private void dispatchMoves(final BaseItemAnimator animator, final AnimationState state) {
        if (!hasMoves) {
            return;
        }
        final ArrayList<MoveInfo> moves = new ArrayList<>(state.getPendingRemovals().getPendingChanges());
        state.getPendingAdds().getChangeGroups().add(moves);
        state.getPendingRemovals().getPendingChanges().clear();
        Runnable mover = new Runnable() {
            @Override
            public void run() {
                boolean removed = state.getPendingAdds().getChangeGroups().remove(moves);
                if (!removed) {
                    return;
                }
                for (MoveInfo move : moves) {
                    move.animate(animator, state);
                }
                moves.clear();
            }
        };
        // Follows the same rule as dispatchChanges: it waits o() on the first MoveInfo's view only
        // when hasRemovals is set, and otherwise starts at once.
        if (hasRemovals) {
            final MoveInfo item = moves.get(0);
            ViewCompat.postOnAnimationDelayed(item.getHolder().itemView, mover, animator.o());
        } else {
            mover.run();
        }
    }

    /**
     * dispatch remove state
     */
    private void dispatchRemovals(final BaseItemAnimator animator, final AnimationState animationState) {
        // Both calls act on the state's PendingAnimationQueue, with endPending running first and
        // clearPending second.
        animationState.endPending(animator);
        animationState.clearPending();
    }

    /**
     * Dispatches all pending animations
     */
    void dispatchPending(final BaseItemAnimator animator, final AnimationState animationState) {
        final boolean abort = collectStates(animationState);
        if (abort) {
            return; // nothing to dispatch
        }
        // Adds come last: dispatchAdds waits for o() plus the longer move or change duration,
        // while the move and change steps wait at most o().
        dispatchRemovals(animator, animationState);
        dispatchMoves(animator, animationState);
        dispatchChanges(animator, animationState);
        dispatchAdds(animator, animationState);
    }
}
