/*
 * Supplies RecyclerView rows, choosing the holder class from the view type: type 0 gets a primary
 * item holder built with the expanded flag, and type 1 gets a secondary item holder.
 */
package app.login.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.login.viewholder.BaseItemViewHolder;
import app.login.viewholder.ItemViewHolder;
import app.login.viewholder.SecondaryItemViewHolder;
import app.login.viewmodel.ItemsViewModel;

public final class ItemsAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    /**
     * Set only in the constructor and passed to each primary holder when it is created.
     */
    private boolean expanded;

    public ItemsAdapter(@NotNull final ItemsViewModel viewModel, final boolean expanded) {
        this.expanded = expanded;
    }

    @NotNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NotNull final ViewGroup parent,
        final int viewType) {
        // The inflater comes from the parent's context, so holders inflate with that context's
        // theme.
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0 -> {
                return new ItemViewHolder(layoutInflater, parent, expanded);
            }
            case 1 -> {
                return new SecondaryItemViewHolder(layoutInflater, parent);
            }
            // Any other type throws at once; for example, viewType 2 produces View type not
            // supported: 2.
            default -> throw new IllegalArgumentException("View type not supported: " + viewType);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Links this adapter to the RecyclerView it has just been attached to.
        new ListBinder(this, recyclerView);
        throw null;
    }

    @Override
    public void onDetachedFromRecyclerView(@NotNull final RecyclerView recyclerView) {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NotNull final BaseItemViewHolder viewHolder,
        final int pos) {
        throw null;
    }

    @Override
    public int getItemViewType(final int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }
}
