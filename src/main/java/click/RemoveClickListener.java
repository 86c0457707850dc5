/*
 * Listener for the remove animation: c() reports the start to the animator, and b() clears the
 * view, reports the finish and drops the holder from the state's remove list.
 */
package click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationState;
import app.animation.AnimationUtils2;
import app.animation.BaseItemAnimator;

public final class RemoveClickListener extends ClickListenerBase {

    /**
     * Default remove listener constructor.
     */
    public RemoveClickListener(final RecyclerView.d0_2 viewHolder, final BaseItemAnimator tracker,
                               final AnimationState listener) {
        super(viewHolder, tracker, listener);
    }

    /**
     * Resets the view and reports the finished remove animation.
     */
    @Override
    public void b(final View view) {
        AnimationUtils2.clear(view);
        tracker.finishRemove(viewHolder);
        // The holder is dropped from the list before finishIfDone, so that call runs with it
        // already gone.
        listener.getAnimations().getRemoveAnimations().remove(viewHolder);
        // The final step after each finished remove, once the finish is reported and the list
        // updated.
        tracker.finishIfDone();
    }

    /**
     * Reports the started remove animation.
     */
    @Override
    public void c(final View view) {
        tracker.startRemove(viewHolder);
    }
}
