/*
 * Shows a list of Action items in a RecyclerView, one ActionViewHolder per row, with one shared
 * click listener handed to each holder as it is created.
 */
package app.remedy.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.remedy.dtos.Action;

import java.util.List;

import app.remedy.resources.LayoutIds2;
import remedy.viewholder.ActionViewHolder;

public class ActionAdapter extends RecyclerView.Adapter<ActionViewHolder> {

    /**
     * Held as given, not copied, so changes made by the caller appear only after a notify call
     * from outside this class.
     */
    private final List<Action> actions;

    private final ActionViewHolder.ActionClickListener listener;


    public ActionAdapter(List<Action> actions, ActionViewHolder.ActionClickListener listener) {
        this.actions = actions;
        this.listener = listener;
    }

    /**
     * The view type is inflated directly as a layout resource id, which works because
     * getItemViewType returns ACTION_LAYOUT for every position.
     */
    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(i, viewGroup, false);
        return new ActionViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int i) {
        Action action = actions.get(i);
        holder.bind(action);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutIds2.ACTION_LAYOUT;
    }

}
