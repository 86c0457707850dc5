/*
 * Builds a row as a ConstraintLayout that inflates one of three slot layouts, chosen by which
 * horizontal alignments have bricks. It then fills the left, center and right slots with the
 * bricks RowData lists by id, and puts every child brick listed nowhere into the slot of the
 * default alignment. The order in bindView matters: inflateView must run first, because the
 * vertical constraints and the getChildAt lookups both work on the inflated children. Click
 * handling is wired separately in update from the onClick events.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import registration.BrickRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.RowData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.RowHorizontalAlignment
import com.quanerex.android.addresses.core.framework.flox.bricks.data.RowVerticalAlignment
import com.quanerex.android.addresses.core.presentation.widgets.extensions.setSelectableBackground
import com.quanerex.android.addresses.core.presentation.widgets.extensions.setWrapHeight
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.sendEvents
import res.RowLayouts
import res.RowResIds

@BrickRegistration(
    dataType = RowData::class,
    keys = ["row"]
)
class RowBrickViewBuilder : BaseBrickViewBuilder<ConstraintLayout, RowData>(),
    BrickViewBuilder<ConstraintLayout, RowData> {

    override fun createView(flox: Flox) = ConstraintLayout(flox.currentContext).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bindView(flox: Flox, view: ConstraintLayout, brick: FloxBrick<RowData>) {
        inflateView(flox, view, brick)
        // When the brick has no data, a default RowData is used, so the later steps never handle
        // null.
        val data = brick.data ?: RowData()
        // This runs after inflation because it constrains the children that inflateView just
        // added.
        applyVerticalAlignment(view, data.verticalAlignment)

        // An alignment whose position does not resolve to a ViewGroup child is skipped by the safe
        // cast in bindAlignmentBricks.
        RowHorizontalAlignment.values().forEach { bindAlignmentBricks(flox, view, data, it) }

        // Bricks not listed under any alignment go to the default alignment's slot.
        val defaultSlot = view.getChildAt(data.defaultAlignment.getPosition(view)) as? ViewGroup
        defaultSlot?.let {
            addChildBricks(flox, it, filterUnboundBricks(brick.bricks, data))
            if (data.styleFor(data.defaultAlignment)?.wrapHeightContent == true) {
                it.setWrapHeight()
            }
        }

        // The row itself wraps its height if any style asks for it, even when only one slot does.
        if (data.allStyles.any { it?.wrapHeightContent == true }) {
            view.setWrapHeight()
        }

        // BrickViewBuilder's bindView is chosen explicitly, because BaseBrickViewBuilder's version
        // would add every child brick to the row again, outside the slots.
        super<BrickViewBuilder>.bindView(flox, view, brick)
    }

    override fun update(flox: Flox, view: ConstraintLayout, data: RowData) {
        super.update(flox, view, data)
        val events = data.onClick

        // A null onClick leaves the view as it is. An empty list removes the background but still
        // installs a listener.
        events?.let {
            if (it.isNotEmpty()) {
                view.setSelectableBackground()
            } else {
                view.background = null
            }
            view.setOnClickListener { events.sendEvents(flox) }
        }
    }

    /**
     * Creates the Row Layout inside the constraint layout given.
     * @param flox used in the inflate phase
     * @param view container for row layout.
     * @param brick used to get bricks children
     */
    private fun inflateView(flox: Flox, view: ConstraintLayout, brick: FloxBrick<RowData>) {
        val hasCentralBricks = hasBricksForAlignment(brick, RowHorizontalAlignment.CENTER)
        val hasLeftBricks = hasBricksForAlignment(brick, RowHorizontalAlignment.LEFT)
        val hasRightBricks = hasBricksForAlignment(brick, RowHorizontalAlignment.RIGHT)

        val inflate = { rowLayoutId: Int -> View.inflate(flox.currentContext, rowLayoutId, view) }

        // Center bricks take priority. If any exist, CENTER_LAYOUT is used even when left and
        // right also have bricks. Both left and right give LEFT_AND_RIGHT_LAYOUT. For example,
        // only right bricks give the single wrap layout with END gravity.
        if (hasCentralBricks) {
            inflate(RowLayouts.CENTER_LAYOUT)
        } else if (hasLeftBricks && hasRightBricks) {
            inflate(RowLayouts.LEFT_AND_RIGHT_LAYOUT)
        } else {
            inflate(RowLayouts.ONLY_CENTER_AND_WRAP_LAYOUT)
            // This assumes the wrap layout's first inflated child is a LinearLayout; the hard cast
            // throws otherwise.
            val wrapContentLayout = view.getChildAt(0) as LinearLayout
            wrapContentLayout.gravity = if (hasRightBricks) Gravity.END else Gravity.START
        }
        brick.data?.styles?.apply {
            left?.apply(view.findViewById(RowResIds.leftLinearLayout))
            center?.apply(view.findViewById(RowResIds.centralLinearLayout))
            right?.apply(view.findViewById(RowResIds.rightLinearLayout))
            // The wrap layout takes the same side's style as its gravity: right when right bricks
            // exist, otherwise left.
            val alignmentStyle = if (hasRightBricks) right else left
            alignmentStyle?.apply(view.findViewById(RowResIds.wrapContentLinearLayout))
        }
    }

    /**
     * Checks whether the brick has bricks assigned to the alignment, or unassigned bricks
     * when the alignment is the default one
     */
    private fun hasBricksForAlignment(brick: FloxBrick<RowData>, alignment: RowHorizontalAlignment): Boolean {
        val data = brick.data
        // With no data, no bricks count as assigned to any alignment.
        val hasBricks = data?.let { alignment.bricksGetter(it).isNotEmpty() } ?: false
        // For example, with the default alignment LEFT and one unlisted child brick, LEFT reports
        // bricks even if data.left is empty.
        val hasUnassignedBricks = filterUnboundBricks(brick.bricks, data).isNotEmpty() && data?.defaultAlignment == alignment
        return hasBricks || hasUnassignedBricks
    }

    /**
     * Checks the alignment property and adds bricks to the corresponding layout (left, center, right)
     */
    private fun bindAlignmentBricks(
        flox: Flox,
        view: ConstraintLayout,
        data: RowData,
        alignment: RowHorizontalAlignment
    ) {
        val layout = view.getChildAt(alignment.getPosition(view)) as? ViewGroup
        layout?.let {
            // The alignment lists hold brick ids, which are resolved to bricks through flox.
            val bricks = alignment.bricksGetter(data).map(flox::getBrick)
            addChildBricks(flox, it, bricks)
            if (data.styleFor(alignment)?.wrapHeightContent == true) {
                it.setWrapHeight()
            }
        }
    }

    /**
     * Filters bricks with no alignment property bound
     */
    private fun filterUnboundBricks(
        bricks: List<FloxBrick<*>>,
        data: RowData?
    ): List<FloxBrick<*>> {
        // With null data, every brick counts as unbound.
        return data?.let {
            bricks.filter { brick ->
                brick.id !in data.left && brick.id !in data.center && brick.id !in data.right
            }
        } ?: bricks
    }

    private fun applyVerticalAlignment(view: ConstraintLayout, value: RowVerticalAlignment) {
        val cs = ConstraintSet()
        // Cloning copies the inflated children's current constraints, so only the edges changed
        // below differ.
        cs.clone(view)

        when (value) {
            RowVerticalAlignment.CENTER -> {
                view.children.forEach {
                    // Tying both top and bottom to the parent centers each child vertically.
                    cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
            }
            RowVerticalAlignment.BOTTOM -> {
                view.children.forEach {
                    // Clearing the top lets the bottom constraint pin the child to the parent's
                    // bottom.
                    cs.clear(it.id, ConstraintSet.TOP)
                    cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
            }
            RowVerticalAlignment.TOP -> {
                // TOP VALUE IS THE DEFAULT VALUE SO NOTHING CHANGES
            }
        }
        cs.applyTo(view)
    }

}
