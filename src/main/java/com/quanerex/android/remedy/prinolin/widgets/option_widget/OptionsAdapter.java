/*
 * Binds a list of ScreenModel options to radio-button rows in a RecyclerView. The constructor
 * sorts the caller's list in place by position, so adapter positions and indices into that same
 * list agree. A row tap reports its position to the OnOptionSelectedListener, while a tap on the
 * info text passes the whole option to the OptionsWidget click listener. The radio state is read
 * from each option's enabled flag, so a selection change has to be written to the model and the
 * row rebound.
 */
package com.quanerex.android.remedy.prinolin.widgets.option_widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import u00.ScreenModel;

import java.util.Collections;
import java.util.List;

class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    private final List<ScreenModel> options;
    private final OptionsWidget.OnOptionClickListener itemClickListener;
    private final OnOptionSelectedListener selectionListener;

    OptionsAdapter(List<ScreenModel> options, OptionsWidget.OnOptionClickListener itemClickListener, OnOptionSelectedListener selectionListener) {
        this.options = options;
        this.itemClickListener = itemClickListener;
        this.selectionListener = selectionListener;
        // Sorting in place reorders the list the caller owns, ascending by position; for example,
        // positions 3, 1, 2 become 1, 2, 3.
        Collections.sort(options, (o, t1) -> o.position - t1.position);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.radio_button_item, parent, false);
        return new OptionViewHolder(root);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        ScreenModel option = options.get(position);
        holder.root.setOnClickListener((v) -> onItemClick(position, v));

        holder.titleView.setText(option.subtitle);
        if (!StringUtils.isEmpty(option.description)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(option.description);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(option.hint)) {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(option.hint);
            holder.infoView.setOnClickListener((v) -> onInfoClick(option, v));
        } else {
            // The click listener is cleared in this branch because holders are reused; without
            // that, a recycled row could keep an earlier option's info listener.
            holder.infoView.setVisibility(View.GONE);
            holder.infoView.setOnClickListener(null);
        }

        // The radio button only mirrors the model; it changes when the owner updates enabled and
        // notifies this row.
        holder.radioButton.setChecked(option.enabled);
        holder.divider.setVisibility(visibilityFor(position));
    }

    private int visibilityFor(int position) {
        // Hides the divider under the last row without collapsing its space; with 4 options,
        // position 3 gets INVISIBLE and positions 0 to 2 get VISIBLE.
        return position == options.size() - 1 ? View.INVISIBLE : View.VISIBLE;
    }

    private void onItemClick(int position, View v) {
        selectionListener.onOptionSelected(position);
    }

    private void onInfoClick(ScreenModel option, View v) {
        itemClickListener.onOptionClick(option);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }


    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView titleView;
        TextView descriptionView;
        TextView infoView;
        RadioButton radioButton;
        View divider;

        OptionViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            titleView = itemView.findViewById(ResourceIds.title);
            descriptionView = itemView.findViewById(ResourceIds.description);
            infoView = itemView.findViewById(ResourceIds.option_info);
            radioButton = itemView.findViewById(ResourceIds.option_select);
            divider = itemView.findViewById(ResourceIds.option_divider);
        }
    }
}
