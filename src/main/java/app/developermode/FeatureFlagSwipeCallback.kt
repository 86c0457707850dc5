/*
 * Forwards a left or right swipe on a feature-flag row to FeatureFlagAdapter.onItemSwiped, passing
 * the row's adapter position. Drag flags are 0, so no reordering starts, and onMove only logs and
 * returns true.
 */
package app.developermode

import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import devtools.flags.ui.FeatureFlagAdapter

internal class FeatureFlagSwipeCallback(private val adapter: FeatureFlagAdapter) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwiped(viewHolder.adapterPosition)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        Log.i("features flags", "on move")
        return true
    }
}
