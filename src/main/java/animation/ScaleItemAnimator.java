package animation;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.BaseItemAnimator;
import app.itemanimation.AnimationCallbacks;
import app.itemanimation.AnimationHelper;

/**
 * Item animator that starts added views at zero scale and hands durations and listeners to
 * AnimationHelper.
 */
public final class ScaleItemAnimator implements AnimationCallbacks {

    private AnimationHelper animationHelper = new AnimationHelper(this);

    @Override
    public void animateAdd(RecyclerView.ViewHolder holder) {
        ViewCompat.e(holder.itemView).f(1.0f).g(1.0f).h(animationHelper.getAddDuration()).j(animationHelper.createAddListener(holder)).n();
    }

    @Override
    public void animateRemove(RecyclerView.ViewHolder holder) {
        ViewCompat.e(holder.itemView).f(0.0f).g(0.0f).h(animationHelper.getRemoveDuration()).j(animationHelper.createRemoveListener(holder)).n();
    }

    @Override
    public void prepareAnimation(RecyclerView.ViewHolder holder) {
        // Zero scale on both axes keeps the view from showing until the add animation runs.
        holder.itemView.setScaleX(0.0f);
        holder.itemView.setScaleY(0.0f);
    }

    /**
     * The helper is handed out typed as BaseItemAnimator.
     */
    public BaseItemAnimator getAnimationHelper() {
        return animationHelper;
    }
}
