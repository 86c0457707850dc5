package app.itemanimation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The add and remove animations that an AnimationHelper runs for its items.
 */
public interface AnimationCallbacks {

    void animateAdd(RecyclerView.ViewHolder holder);

    void animateRemove(RecyclerView.ViewHolder holder);

    void prepareAnimation(RecyclerView.ViewHolder holder);
}
