/*
 * Animates RecyclerView items by scale: additions grow from zero to full size on both axes and
 * removals shrink to zero. Durations and end listeners come from a shared AnimationHelper that
 * receives this object as its callbacks. prepareAnimation sets the scale to zero first, so an add
 * started afterwards visibly grows instead of jumping.
 */
package animation;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.itemanimation.AnimationCallbacks;
import app.itemanimation.AnimationHelper;

public final class ScaleItemAnimator implements AnimationCallbacks {

    private AnimationHelper animationHelper = new AnimationHelper(this);

    @Override
    public void animateAdd(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).scaleX(1.0f).scaleY(1.0f).setDuration(animationHelper.getAddDuration()).setListener(animationHelper.createAddListener(holder)).start();
    }

    @Override
    public void animateRemove(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).scaleX(0.0f).scaleY(0.0f).setDuration(animationHelper.getRemoveDuration()).setListener(animationHelper.createRemoveListener(holder)).start();
    }

    @Override
    public void prepareAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(0.0f);
        holder.itemView.setScaleY(0.0f);
    }

    /**
     * The helper is handed out as the RecyclerView item animator.
     */
    public AnimationHelper getAnimationHelper() {
        return animationHelper;
    }
}
