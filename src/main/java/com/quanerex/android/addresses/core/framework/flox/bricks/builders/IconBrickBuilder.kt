/*
 * Builds image views for "addresses_icon" bricks. update runs the inherited update, then loads the
 * icon, resizes the view from the data on every call and attaches a click handler that sends the
 * brick's events through flox.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.quanerex.android.addresses.core.framework.flox.bricks.data.IconBrickData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration
import flox.extensions.sendEvents

@BrickRegistration(
    keys = ["addresses_icon"],
    dataType = IconBrickData::class
)
class IconBrickBuilder : FloxViewBuilder<SimpleDraweeView, IconBrickData>, BrickViewBuilder<SimpleDraweeView, IconBrickData> {

    override fun createView(flox: Flox): SimpleDraweeView {
        return SimpleDraweeView(flox.currentContext).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun update(flox: Flox, view: SimpleDraweeView, data: IconBrickData) {
        super.update(flox, view, data)

        // Loading needs both a name and a type; if either is null the image is left as it was.
        data.name?.let { name ->
            data.type?.loadInto(name, view)
        }

        // Unlike the other fields, size is reset on each update: a missing width or height falls
        // back to WRAP_CONTENT rather than keeping an earlier value.
        view.layoutParams = view.layoutParams.apply {
            width = data.width?.getDimensionPixelSize(flox.currentContext) ?: ViewGroup.LayoutParams.WRAP_CONTENT
            height = data.height?.getDimensionPixelSize(flox.currentContext) ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }

        data.onClick?.let { events -> view.setOnClickListener { events.sendEvents(flox) } }
    }
}
