/*
 * Feeds a RecyclerView from a flat list of bricks, optionally followed by one loading row. View
 * types are indexes into a list of ui type strings collected as bricks arrive, so
 * onCreateViewHolder can map a type index back to the string it passes to createViewByType; -2
 * marks the loading row. setBricks replaces the content, addBricks appends with a range-insert
 * notification, and setLoading adds or removes the trailing row.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxLayouts;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.util.ArrayList;
import java.util.List;

public class BrickAdapter extends RecyclerView.Adapter<BrickViewHolder> {

    private final Flox flox;
    /**
     * Distinct ui types in first-seen order, where an entry's index is its view type number; the
     * list only grows, so indexes stay stable across setBricks.
     */
    private final List<String> viewTypes;
    private final List<FloxBrick> bricks;

    /**
     * Whether a trailing loading row follows the bricks; it is only counted when the brick list is
     * non-empty.
     */
    private boolean loading;

    public BrickAdapter(Flox flox) {
        this.flox = flox;
        viewTypes = new ArrayList<>();
        bricks = new ArrayList<>();
    }

    private void collectViewTypes(final List<FloxBrick> bricks) {
        for (FloxBrick brick : bricks) {
            if (!viewTypes.contains(brick.getUiType())) {
                viewTypes.add(brick.getUiType());
            }
        }
    }

    protected void addBricks(List<FloxBrick> bricks) {
        // The old size is where the inserted range starts, e.g. 3 existing and 2 new bricks notify
        // positions 3 and 4.
        final int itemCount = this.bricks.size();
        this.bricks.addAll(bricks);
        collectViewTypes(bricks);
        notifyItemRangeInserted(itemCount, bricks.size());
    }

    @Override
    public void onBindViewHolder(BrickViewHolder holder, int position) {
        String id;
        // The loading row has no brick behind it, so it gets a fixed tag and is not bound.
        if(holder.getItemViewType() == -2){
            id = "flox_loading_cell";
        } else {
            FloxBrick brick = bricks.get(position);
            flox.bindBrick(holder.itemView, brick);
            id = brick.getId();
        }
        holder.itemView.setTag(id);
    }

    @Override
    public BrickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BrickViewHolder holder;
        if(-2 == viewType) {
            View loadingCell = LayoutInflater.from(parent.getContext())
                    .inflate(FloxLayouts.loading_cell, parent, false);
            holder = new BrickViewHolder(loadingCell);
        } else {
            View view = flox.createViewByType(viewTypes.get(viewType));
            // A builder may return null (NullBrickViewBuilder does), and an empty View keeps the
            // holder valid.
            if (view == null) {
                view = new View(parent.getContext());
            }
            holder = new BrickViewHolder(view);
        }
        return holder;
    }

    protected void setBricks(final List<FloxBrick> newBricks, final boolean loading) {
        bricks.clear();
        if (newBricks != null) {
            // With null input the loading flag keeps its old value, but the empty list hides the
            // row anyway.
            this.loading = loading;
            bricks.addAll(newBricks);
            collectViewTypes(bricks);
        }
        notifyDataSetChanged();
    }

    protected void setLoading(boolean show) {
        int itemCount = getItemCount();
        // The loading row is the last position, so with 5 bricks the count 6 drops to 5 and index
        // 5 is removed.
        if(loading && !show && !bricks.isEmpty()) {
            itemCount--;
            notifyItemRemoved(itemCount);
        } else if (!loading && show && !bricks.isEmpty()) {
            loading = show;
            // itemCount was read while loading was still false, so it equals the new row's index.
            notifyItemInserted(itemCount);
        }
        loading = show;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the loading row.
        if(bricks.isEmpty()){
            return 0;
        }
        return loading ? bricks.size() + 1 : bricks.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions past the last brick exist only while loading, and they are the loading row.
        if(position >= bricks.size() && loading) {
            return -2;
        }
        return viewTypes.indexOf(bricks.get(position).getUiType());
    }
}
