/*
 * RecyclerView adapter typed on Object, with a static getContext that takes an adapter instance.
 */
package ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyItemAdapter extends RecyclerView.Adapter<Object> {
    public static final Context getContext(EmptyItemAdapter adapter) {
        throw null;
    }
}
