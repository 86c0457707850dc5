/*
 * Adds the views of a brick's child bricks to a parent view group, and flattens container bricks
 * along the way. When a child's ui type is one of the keys registered for the container or form
 * builders, the child's own children are moved into the parent and the container view is dropped.
 * Subclasses call addChildBricks with their own parent and brick list, and can override
 * isContainerType to change which types are flattened.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.ViewGroup
import androidx.core.view.children
import registration.BrickRegistrations
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder

abstract class BaseBrickViewBuilder<T : ViewGroup, U> :
    FloxViewBuilder<T, U> {

    protected fun addChildBricks(flox: Flox, view: ViewGroup, bricks: List<FloxBrick<*>>) =
        bricks.forEach {
            // A brick that flox cannot turn into a view is skipped, and the loop goes on to the
            // next brick.
            val childView = flox.createView(it) ?: return@forEach
            val isContainerBrick = isContainerType(it.uiType)
            if (!isContainerBrick) {
                view.addView(childView)
            } else if (childView is ViewGroup) {
                // Remove brick from container and add its childrens to original parent
                val children = childView.children.toList()
                children.forEach { child ->
                    childView.removeView(child)
                    view.addView(child)
                }
            }
        }

    /**
     * This rebuilds the union of keys from both registrations on every call.
     */
    protected open fun isContainerType(uiType: String) = listOf(
        BrickRegistrations[ContainerBrickViewBuilder::class],
        BrickRegistrations[FormBrickViewBuilder::class]
    ).flatMap { it.keys.toList() }.contains(uiType)

    override fun bindView(flox: Flox, view: T, brick: FloxBrick<U>) {
        addChildBricks(flox, view, brick.bricks)
    }
}
