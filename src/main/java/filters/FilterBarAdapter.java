/*
 * Binds each quick filter of a FilterBarItems to a ChipView in a RecyclerView. The items object is
 * the shared state: a chip tap flips the stored value for that position, and the chip then redraws
 * from the stored value rather than tracking its own state.
 */
package filters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.maps.filter.chip.ChipView;

/**
 * The map view's filter bar: one chip per quick filter; a tap turns the filter on or off.
 */
public final class FilterBarAdapter extends RecyclerView.Adapter<FilterBarAdapter.ChipHolder> {

    private final FilterBarItems items;
    private final boolean quickFilterAnimation;

    public FilterBarAdapter(final FilterBarItems items, final boolean quickFilterAnimation) {
        this.items = items;
        this.quickFilterAnimation = quickFilterAnimation;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Chips are built in code with no attributes, and the animation flag is set once per chip
        // when its holder is made.
        final ChipView chip = new ChipView(parent.getContext(), null);
        chip.setQuickFilterAnimationEnabled(quickFilterAnimation);
        return new ChipHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChipHolder holder, final int position) {
        final ChipView chip = (ChipView) holder.itemView;
        chip.setText(items.getLabel(position));
        chip.setChecked(items.isChecked(position));
        // The position is read at tap time rather than captured at bind time, so a chip that moved
        // since binding still flips its own item.
        chip.setOnClickListener(view -> {
            final int index = holder.getBindingAdapterPosition();
            items.setChecked(index, !items.isChecked(index));
            // Reads the item again so the chip shows exactly the state now stored.
            chip.setChecked(items.isChecked(index));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ChipHolder extends RecyclerView.ViewHolder {
        ChipHolder(final ChipView chip) {
            super(chip);
        }
    }
}
