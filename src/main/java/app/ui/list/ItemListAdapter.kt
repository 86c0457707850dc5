package app.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.view.ViewInflater

/**
 * Adapter over a fixed [items] list. Reuses the given row view or inflates [rowLayoutId],
 * then hands the view to [bindView] to fill it for the row.
 */
class ItemListAdapter<T>(
    private val rowLayoutId: Int,
    private val items: List<T>,
    private val bindView: (adapter: ItemListAdapter<T>, view: View, position: Int) -> Unit
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    /**
     * The position doubles as the id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is rebound rather than re-inflated, so bindView must overwrite
        // everything a previous row set on it.
        val view = convertView ?: ViewInflater.inflate(parent, rowLayoutId)
        bindView(this, view, position)
        return view
    }
}
