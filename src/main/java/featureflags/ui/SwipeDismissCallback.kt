/*
 * Enables left and right swipes on a RecyclerView with dragging disabled, and reports each swiped
 * item's position to the listener whatever the direction.
 */
package featureflags.ui

import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeDismissCallback(private val adapter: ItemSwipeListener) :
        ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
        // This can be RecyclerView.NO_POSITION and is passed on unchanged.
        val position = viewHolder.adapterPosition
        adapter.onItemSwiped(position)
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
