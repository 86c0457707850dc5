/*
 * Shows an "addresses_container" brick as a vertical linear layout. When child bricks are appended
 * later, it inserts their views into the live view tree right after the last child already shown.
 * Container-type children are flattened into that same parent instead of being nested. bindView
 * registers the append listener before it hands off to the base binding.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import registration.BrickRegistration
import com.quanerex.android.addresses.core.presentation.widgets.VerticalLinearLayout
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.findBrickView

@BrickRegistration(keys = ["addresses_container"], dataType = Any::class)
class ContainerBrickViewBuilder : BaseBrickViewBuilder<ViewGroup, Any>() {

    override fun createView(flox: Flox): ViewGroup = VerticalLinearLayout(flox.currentContext)

    override fun bindView(flox: Flox, view: ViewGroup, brick: FloxBrick<Any>) {
        brick.setAppendListener {
            addBricksAfter(flox, brick, it)
        }
        super.bindView(flox, view, brick)
    }

    // Walks down through the last pre-existing child brick until one of them has a view.
    private fun findLastBrickView(flox: Flox, brick: FloxBrick<*>, it: List<FloxBrick<*>>): View? {
        var lastBrick: FloxBrick<*> = brick
        var lastBrickView: View?
        do {
            // minus(it) drops the newly appended bricks, so only children that already existed are
            // searched. Each loop goes one level deeper. If a level has none left, the result is
            // null and nothing is inserted.
            lastBrick = lastBrick.bricks.minus(it).lastOrNull() ?: return null
            lastBrickView = flox.findBrickView(lastBrick.id)
        } while (lastBrickView == null)
        return lastBrickView
    }

    private fun addBricksAfter(flox: Flox, brick: FloxBrick<*>, it: List<FloxBrick<*>>) {
        val lastBrickView = findLastBrickView(flox, brick, it)
        val parent = lastBrickView?.parent as? ViewGroup ?: return
        // Insertion starts just after the found view, and the index grows with each added view to
        // keep brick order. For example, if the view sits at 2, the new views go to 3, 4 and so
        // on.
        var index = parent.indexOfChild(lastBrickView) + 1
        it.forEach { brick ->
            val brickView = flox.createView(brick) ?: return@forEach
            if (!isContainerType(brick.uiType)) {
                parent.addView(brickView, index)
                brickView.requestLayout()
                index++
            } else if (brickView is ViewGroup) {
                // Container bricks are flattened: their children are moved into the parent.
                for (child in brickView.children.toList()) {
                    // A view can have only one parent, so it is detached from the container before
                    // it joins the parent.
                    brickView.removeView(child)
                    parent.addView(child, index)
                    child.requestLayout()
                    index++
                }
            }
        }
    }
}
