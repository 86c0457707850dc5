/*
 * Turns a left or right swipe on a row into deleting that user from LoginUserAdapter at the row's
 * current position. Drag flags are 0, so rows are not dragged to reorder, and onMove only returns
 * true.
 */
package app.developermode

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import developer.login.LoginUserAdapter

class AdapterSwipeCallback(private val adapter: LoginUserAdapter) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.deleteUser(viewHolder.adapterPosition)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }
}
