/*
 * Base RecyclerView view holder that only passes the item view to its superclass, leaving the type
 * parameter T to subclasses.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(final View view) {
        super(view);
    }

}
