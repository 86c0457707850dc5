/*
 * Builds an "addresses_list" brick inside a FrameLayout. When areAllContentsSimilar is true, the
 * non-divider child bricks become rows of a RecyclerView. Every row is created from the first
 * brick's view and rebound by matching tags, and divider data on the second child brick adds an
 * item decoration. Otherwise a label row layout is inflated and the child bricks are added to its
 * linear container.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import registration.BrickRegistration
import registration.BrickRegistrations
import com.quanerex.android.addresses.core.framework.flox.bricks.data.DividerData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.ScrollableData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.divider.DividerDecoration
import res.RowLayouts
import res.RowResIds

@BrickRegistration(
    dataType = ScrollableData::class,
    keys = ["addresses_list"],
)
internal class ScrollableBrickBuilder : BaseBrickViewBuilder<FrameLayout, ScrollableData>() {

    override fun createView(flox: Flox) = FrameLayout(flox.currentContext)

    override fun bindView(flox: Flox, view: FrameLayout, brick: FloxBrick<ScrollableData>) {
        // Missing data counts as false and takes the label-row path.
        val inflateRecyclerView = brick.data?.areAllContentsSimilar == true
        if (inflateRecyclerView) {
            val brickInputs = brick.bricks
                .filter { it.uiType !in BrickRegistrations[DividerBrickBuilder::class].keys }
            val bricks = brick.bricks
            // Only index 1 of the unfiltered list is checked. With fewer than two bricks, or with
            // other data there, no decoration is added.
            val dividerBrickForId = bricks.getOrNull(1)
            val dividerData = dividerBrickForId?.data as? DividerData

            val recyclerView =
                RecyclerView(flox.currentContext).apply {
                    layoutManager = LinearLayoutManager(flox.currentContext)
                    adapter = BricksAdapter(flox, brickInputs)
                    dividerData?.let { data ->
                        addItemDecoration(DividerDecoration(flox.currentContext, data))
                    }
                }
            view.addView(recyclerView)
        } else {
            View.inflate(flox.currentContext, RowLayouts.LABEL_ROW, view)
            val container = view.findViewById<ViewGroup>(RowResIds.LABEL_VIEW_LINEAR_LAYOUT)
            // If the layout has no such container, no children are added.
            container?.let { addChildBricks(flox, it, brick.bricks) }
        }
    }

    private class BricksAdapter(val flox: Flox, private val bricks: List<FloxBrick<*>>) :
        RecyclerView.Adapter<BrickViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
            // Every holder is built from the first brick, whatever the viewType or position. An
            // empty list yields a plain View.
            val viewBrick = bricks.firstOrNull()
            val view = viewBrick?.let { flox.createView(it) } ?: View(flox.currentContext)
            return BrickViewHolder(flox, viewBrick, view)
        }

        override fun onBindViewHolder(holder: BrickViewHolder, position: Int) {
            holder.bindBrick(flox, bricks[position])
        }

        override fun getItemCount(): Int = bricks.size
    }

    private class BrickViewHolder(flox: Flox, brick: FloxBrick<*>?, view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Replaces the recognizable tags that BrickViewBuilder.bindView set on the template views
         * with adapter tags that ignore numeric id parts, so one template tree matches every row.
         */
        init {
            brick?.let {
                view.tag = tagFor(brick)
                tagChildren(flox, view, brick.bricks)
            }
        }

        private fun tagChildren(flox: Flox, view: View, bricks: List<FloxBrick<*>>?) {
            val childBricks = bricks ?: return
            childBricks.forEach { childBrick ->
                val childView =
                    view.findViewWithTag<View>(BrickViewBuilder.tagForBrick(childBrick.id))
                        ?: return@forEach
                childView.tag = tagFor(childBrick)
                tagChildren(flox, childView, childBrick.bricks)
            }
        }

        fun bindBrick(flox: Flox, brick: FloxBrick<*>, view: View? = itemView) {
            // A view whose tag does not match the brick's adapter tag is left unbound. Leaf views
            // are bound through Flox and then re-tagged, so later rebinds still match.
            if (view != null && view.tag == tagFor(brick)) {
                when (view) {
                    !is ViewGroup -> {
                        flox.bindBrick(view, brick)
                        view.tag = tagFor(brick)
                    }
                    else -> {
                        // A ViewGroup is not bound itself. Each child brick is bound into the
                        // descendant with its tag, and a null lookup fails the check above.
                        brick.bricks.forEach {
                            bindBrick(flox, it, view.findViewWithTag(tagFor(it)))
                        }
                    }
                }
            }
        }

        /**
         * For example, id "street_12_name" becomes "street_name", "row_3" becomes "row_", and
         * "3_row" becomes "_row", each after the "addresses_recycler_view_adapter_" prefix.
         */
        companion object {
            // Numeric parts of the id are collapsed so that repeated bricks share one tag.
            private fun tagFor(brick: FloxBrick<*>) =
                "addresses_recycler_view_adapter_${
                    brick.id.replace(
                        "(_\\d+_)|(_\\d+)|(\\d+_)".toRegex(),
                        "_",
                    )
                }"
        }
    }

    companion object
}
