/*
 * Binds a list of Option entries into RecyclerView rows, each with a title, an optional
 * description and a divider. onCreateViewHolder inflates the row layout, and the holder looks up
 * its three views once. onBindViewHolder then fills them by position from the list given at
 * construction. The list is kept by reference, so the item count and the divider rule follow
 * whatever the list holds when the RecyclerView asks.
 */
package com.quanerex.android.remedy.prinolin.widgets.search_dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;

import com.quanerex.android.remedy.prinolin.dtos.Option;

import java.util.List;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    private final List<Option> options;

    OptionsAdapter(final List<Option> options) {
        this.options = options;
    }

    @Override
    public void onBindViewHolder(final OptionsAdapter.OptionViewHolder holder, final int position) {
        final Option item = options.get(position);

        holder.titleText.setText(item.title);

        // When StringUtils reports the description empty, the view is set to GONE so it takes no
        // space. The else branch must set VISIBLE again because a recycled holder may still carry
        // GONE from an earlier row.
        if (StringUtils.isEmpty(item.description)) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(item.description);
        }

        holder.divider.setVisibility(getDividerVisibility(position));
    }

    @Override
    public OptionsAdapter.OptionViewHolder onCreateViewHolder(final ViewGroup parent,
                                                              final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(LayoutIds2.searchOptionItem, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * Every row except the last gets a divider, and the last uses INVISIBLE, which keeps its
     * space. With three options, positions 0 and 1 show the divider and position 2 does not.
     */
    private int getDividerVisibility(final int position) {
        return position != options.size() - 1 ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        TextView descriptionText;

        View divider;

        OptionViewHolder(final View itemView) {
            super(itemView);

            titleText = itemView.findViewById(ResourceIds.optionTitle);
            descriptionText = itemView.findViewById(ResourceIds.optionDescription);
            divider = itemView.findViewById(ResourceIds.optionDivider);
        }
    }
}
