/*
 * Base for the remove and undo animation listeners. It keeps the view holder being animated, the
 * BaseItemAnimator to report to and the AnimationState whose lists the subclasses update. Its
 * final a() only clears the view.
 */
package click;

import android.view.View;

import androidx.core.view.j0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationState;
import app.animation.AnimationUtils2;
import app.animation.BaseItemAnimator;

public abstract class ClickListenerBase implements j0_2 {

    /**
     * These fields are package-private and final, so subclasses in this package read them directly
     * and cannot reassign them.
     */
    final RecyclerView.d0_2 viewHolder;
    final BaseItemAnimator tracker;
    final AnimationState listener;

    /**
     * Generic animation listener constructor.
     */
    ClickListenerBase(final RecyclerView.d0_2 viewHolder, final BaseItemAnimator tracker,
                      final AnimationState listener) {
        this.viewHolder = viewHolder;
        this.tracker = tracker;
        this.listener = listener;
    }

    /**
     * Resets the animated view.
     */
    @Override
    public final void a(final View view) {
        AnimationUtils2.clear(view);
    }

}
