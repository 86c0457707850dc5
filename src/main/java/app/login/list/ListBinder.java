/*
 * Pairs an items adapter with the RecyclerView it belongs to; the adapter creates one when
 * attached, and both references are fixed at construction.
 */
package app.login.list;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class ListBinder {

    @NotNull
    private final ItemsAdapter adapter;

    @NotNull
    private final RecyclerView recyclerView;

    public ListBinder(@NotNull ItemsAdapter adapter, @NotNull final RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }
}
