/*
 * Feeds the filter list to a RecyclerView as one flat sequence: a header at position 0, then, for
 * each section, a title row followed by its filter items. getItemViewType and onBindViewHolder
 * walk the sections with the same arithmetic, and onCreateViewHolder turns each view type into a
 * holder. Filter rows get a click listener that reports the model and the position to whichever
 * listeners are set.
 */
package filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.LayoutIds;

import filteractions.FilterClickListener;
import filteractions.FilterSelectionListener;
import filterdata.FilterSection;
import filterdata.FilterSections;

public final class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    private FilterSections filterSections = new FilterSections();

    @Nullable
    private FilterClickListener clickListener;

    @Nullable
    private FilterSelectionListener selectionListener;

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        if (position == 0) {
            holder.bind(filterSections.getTitle());
            return;
        }

        // Each section covers getModelCount consecutive positions starting at currentIndex: its
        // title first, then its models. With counts 3 and 2, the sections cover positions 1-3 and
        // 4-5, so position 3 binds model 3-1-1 = 1 of the first section and position 4 binds the
        // second title.
        final int laIndex = 1;
        int currentIndex = laIndex;

        for (FilterSection section : filterSections.getSections()) {
            final int numModels = section.getModelCount();
            if (isInRange(position, currentIndex, numModels)) {
                if (position == currentIndex) {
                    holder.bind(section.getTitle());
                } else {
                    holder.bind(section.getModels().get(position - currentIndex - 1));
                    // The cast holds because getItemViewType reports type 2 for exactly these
                    // positions and onCreateViewHolder builds a CheckBoxViewHolder for type 2.
                    bindClickListener((CheckBoxViewHolder) holder);
                }
                return;
            }
            currentIndex += numModels;
        }

        // Reached for a negative position or one at or past getItemCount.
        throw new IllegalArgumentException("Invalid position, cannot bind view for position: " + position);
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new TitleViewHolder(inflater.inflate(
                        LayoutIds.headerLayout,
                        parent,
                        false
                ));
            case 1:
                return new TitleViewHolder(inflater.inflate(
                        LayoutIds.sectionTitleLayout,
                        parent,
                        false
                ));
            case 2:
                return new CheckBoxViewHolder(inflater, parent);
            default:
                throw new IllegalArgumentException("View type not supported: " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Starts at one for the header; with counts 3 and 2 this returns 6.
        int numItems = 1;
        for (FilterSection section : filterSections.getSections()) {
            numItems += section.getModelCount();
        }
        return numItems;
    }

    // 0: header, 1: section title, 2: filter item
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }

        int currentPosition = 0;
        // Subtracting one for the header makes the section ranges start at zero here, matching
        // onBindViewHolder's ranges that start at one.
        int adjustedPosition = position - 1;

        for (FilterSection section : filterSections.getSections()) {
            final int sectionModels = section.getModelCount();
            if (isInRange(adjustedPosition, currentPosition, sectionModels)) {
                return (adjustedPosition == currentPosition) ? 1 : 2;
            }
            currentPosition += sectionModels;
        }

        throw new IllegalArgumentException("Invalid position, cannot obtain view type for position: " + position);
    }

    private boolean isInRange(int position, int start, int numModels) {
        // An inclusive range of numModels positions; a count of zero gives an empty range, so that
        // section is skipped.
        return position >= start && position <= start + numModels - 1;
    }

    private void bindClickListener(final CheckBoxViewHolder holder) {
        // Each bind replaces any earlier listener on the recycled view. The listener fields are
        // read at click time, so a null listener is just skipped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onFilterClicked(holder.getFilterModel());
                }

                if (selectionListener != null) {
                    selectionListener.onFilterSelected(holder.getAdapterPosition());
                }

            }
        });
    }

}
