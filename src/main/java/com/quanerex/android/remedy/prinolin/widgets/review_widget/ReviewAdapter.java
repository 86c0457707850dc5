/*
 * Lists review groups in a RecyclerView, one row per ReviewItems group, each row holding a title
 * and one ReviewItemView per item. Groups are sorted by ordinal once in the constructor, and items
 * are sorted on every bind, both in place on the ReviewList's own lists. Item taps pass the item
 * id up to the OnReviewItemClickListener, if one was given.
 */
package com.quanerex.android.remedy.prinolin.widgets.review_widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.remedy.prinolin.dtos.ReviewItem;
import com.quanerex.android.remedy.prinolin.dtos.ReviewItems;
import com.quanerex.android.remedy.prinolin.dtos.ReviewList;

import java.util.Collections;
import java.util.List;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewGroupViewHolder> {

    private final List<ReviewItems> groups;
    private final OnReviewItemClickListener itemClickListener;

    private Context context;

    ReviewAdapter(ReviewList reviewList, OnReviewItemClickListener listener) {
        this.groups = reviewList.items;
        this.itemClickListener = listener;

        Collections.sort(groups, (g1, g2) -> g1.ordinal - g2.ordinal);
    }

    @Override
    public ReviewGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept for onBindViewHolder, which builds item views with it; RecyclerView
        // creates a holder before binding it, so the field is set by then.
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(LayoutIds2.review_widget_group, parent, false);
        return new ReviewGroupViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ReviewGroupViewHolder holder, final int position) {
        final ReviewItems group = groups.get(position);
        holder.titleView.setText(group.title);

        // Holders are reused across groups, so old item views are removed before the new group's
        // items are added; otherwise rows would pile up.
        holder.itemsContainer.removeAllViews();

        List<ReviewItem> items = group.items;
        // Sorts by ordinal, for example 2, 0, 1 to 0, 1, 2, and repeats on every rebind of the
        // group.
        Collections.sort(items, (i1, i2) -> i1.ordinal - i2.ordinal);

        for (final ReviewItem item : items) {
            ReviewItemView itemView = new ReviewItemView(context);
            itemView.setData(item);
            itemView.setOnDetailClickListener((id) -> onItemClick(id));
            holder.itemsContainer.addView(itemView);
        }

    }

    private void onItemClick(String itemId) {
        if (itemClickListener != null) {
            itemClickListener.onClick(itemId);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    public interface OnReviewItemClickListener {
        void onClick(String reviewItemId);
    }


    class ReviewGroupViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout itemsContainer;

        ReviewGroupViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ResourceIds.title);
            itemsContainer = itemView.findViewById(ResourceIds.review_group_items);
        }
    }
}
