/*
 * A sideways-scrolling RecyclerView whose items come entirely from the delegate: the built-in
 * adapter asks it for the count, the layout to inflate, how to fill each item and what a tap does.
 * An item decoration gives each item half the margin on both sides, so two neighbours end up one
 * full margin apart. Setting center swaps a PagerSnapHelper in or out so scrolling settles on one
 * item; setting delegate or margin refreshes the items or their spacing.
 */
package com.quanerex.android.andesui.carousel

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.andesui.carousel.margin.AndesCarouselMargin
import com.quanerex.android.andesui.carousel.utils.AndesCarouselDelegate

/**
 * A row of items that scrolls sideways; when centered it stops on one item at a time, in the
 * middle.
 */
class AndesCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Count, layout and binding all come from the delegate, so replacing it reloads every item;
     * with no delegate the carousel shows none.
     */
    var delegate: AndesCarouselDelegate? = null
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    private var snapHelper: PagerSnapHelper? = null

    var center: Boolean = false
        set(value) {
            field = value
            // The previous helper is detached before a new one is attached, so the old one stops
            // snapping and at most one works on the carousel.
            snapHelper?.attachToRecyclerView(null)
            snapHelper = if (value) PagerSnapHelper().also { it.attachToRecyclerView(this) } else null
        }

    var margin: AndesCarouselMargin = AndesCarouselMargin.DEFAULT
        set(value) {
            field = value
            // Offsets are only computed in getItemOffsets, so the decorations must be invalidated
            // for a new margin to take effect.
            invalidateItemDecorations()
        }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // Example: DEFAULT is 16dp; at density 2.0 that is 16 * 2 / 2 = 16px on each side,
                // 32px between two items, and 16px at the outer edges of the first and last.
                val half = (margin.margin * resources.displayMetrics.density / 2).toInt()
                outRect.set(half, 0, half, 0)
            }
        })
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = delegate?.getItemCount(this@AndesCarousel) ?: 0

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // Every item is inflated from the one layout the delegate gives, so the adapter
                // has a single view type.
                val view = LayoutInflater.from(parent.context).inflate(delegate!!.getItemLayout(this@AndesCarousel), parent, false)
                return object : ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                delegate?.bindItem(this@AndesCarousel, holder.itemView, position)
                // The position is read when the tap happens, not when the item was bound, so it
                // follows items that have moved since.
                holder.itemView.setOnClickListener { delegate?.onItemClick(this@AndesCarousel, holder.bindingAdapterPosition) }
            }
        }
    }

    /**
     * Listens to the carousel's scrolling.
     */
    fun addScrollListener(listener: OnScrollListener) {
        addOnScrollListener(listener)
    }
}
