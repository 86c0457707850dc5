/*
 * Listener for the undo animation: c() reports the start to the animator, and b() clears the view,
 * reports the finish and drops the holder from the state's undo list.
 */
package click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationState;
import app.animation.AnimationUtils2;
import app.animation.BaseItemAnimator;

public final class UndoClickListener extends ClickListenerBase {

    /**
     * Default undo listener constructor.
     */
    public UndoClickListener(final RecyclerView.d0_2 viewHolder, final BaseItemAnimator tracker,
                             final AnimationState listener) {
        super(viewHolder, tracker, listener);
    }

    /**
     * Resets the view and reports the finished undo animation.
     */
    @Override
    public void b(final View view) {
        // Resets through clearView, where the remove listener and the base class use clear.
        AnimationUtils2.clearView(view);
        tracker.finishUndo(viewHolder);
        // The holder is dropped from the list before finishIfDone, so that call runs with it
        // already gone.
        listener.getAnimations().getUndoAnimations().remove(viewHolder);
        tracker.finishIfDone();
    }

    /**
     * Reports the started undo animation.
     */
    @Override
    public void c(final View view) {
        tracker.startUndo(viewHolder);
    }
}
