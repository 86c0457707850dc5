/*
 * Base for filter list holders; each subclass binds its own payload type onto itemView.
 */
package filters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract class FilterViewHolder<T> extends RecyclerView.ViewHolder {

    FilterViewHolder(View itemView) {
        super(itemView);
    }

    abstract void bind(T payload);

}
