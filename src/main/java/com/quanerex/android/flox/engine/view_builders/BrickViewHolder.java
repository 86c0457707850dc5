package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view of one row of a BrickAdapter: a brick's view or the loading cell.
 */
public class BrickViewHolder extends RecyclerView.ViewHolder {

    public BrickViewHolder(final View itemView) {
        super(itemView);
    }
}
