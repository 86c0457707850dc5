@file:JvmName("ViewExtensionsKt")

package com.quanerex.android.on.demand.resources.core.ktx

import android.view.View
import app.render.FileRenderer
import app.tracking7.ViewTracker

/**
 * Loads an image directly in current view.
 * @param resource resource name.
 * @param builder function to configure the loader before it is applied to current view.
 */
fun <V : View> V.loadImage(
    resource: String,
    builder: ViewTracker<V>.() -> ViewTracker<V>
) {
    // The resource tag is added before the builder runs. Whatever tracker the builder returns is
    // the one sent to the view.
    ViewTracker<V>()
        .addTag(resource)
        .let(builder)
        .sendView(this)
}

/**
 * Loads an image directly in current view with custom renderer.
 * @param resource resource name.
 * @param builder function to configure the loader before it is applied to current view.
 */
fun <V : View> V.loadImageWithRenderer(
    resource: String,
    usingRenderer: FileRenderer<V>,
    builder: ViewTracker<V>.() -> ViewTracker<V> = { this }
) {
    // By default the builder returns the tracker unchanged.
    ViewTracker<V>()
        .addTag(resource)
        .let(builder)
        .sendViewWith(this, usingRenderer)
}
