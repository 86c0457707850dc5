/*
 * Extensions on Flox that register a view context under the flox id and read its configuration,
 * tracking, event bus, coroutine scope and tracking extras. Every accessor looks up
 * FloxContextRegistry and yields null while no context is registered for the id.
 */
package com.quanerex.android.addresses.core.framework.flox.core

import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Configuration
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Tracking
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.TrackingExtras
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.experiments.Variant
import app.tracking.experiments.ExperimentsHelper
import java.util.Locale

/**
 * Builds the Flox, then registers the view context under the newly built id.
 */
fun Flox.FloxBuilder.initWithView(
    addressesFloxView: AddressesFloxView,
    configuration: Configuration,
    tracking: Tracking?
) = build().apply {
    FloxContextRegistry.register(id, addressesFloxView, configuration, tracking)
}

fun Flox.attachView(
    addressesFloxView: AddressesFloxView,
    configuration: Configuration,
    tracking: Tracking?
) = FloxContextRegistry.register(id, addressesFloxView, configuration, tracking)

/**
 * Disposes and removes the context for this id.
 */
fun Flox.detachView() = FloxContextRegistry.unregister(id)

fun Flox.observeLifecycle(lifecycleOwner: LifecycleOwner) =
    FloxContextRegistry.find(id)?.observeLifecycle(lifecycleOwner)

val Flox.addressesConfiguration get() = FloxContextRegistry.find(id)?.configuration

val Flox.addressesTracking get() = FloxContextRegistry.find(id)?.tracking

fun Flox.getTrackingExtrasMap(type: String): Map<String, Any>? = getExtrasForType(type)?.drasavel

/**
 * In the map sum the variant entry overrides an analytics entry with the same key.
 */
fun Flox.getMergedTrackingExtras(type: String): Map<Int, String> =
    getExtrasForType(type)?.analytics.orEmpty() + getVariantExtras()

// Key 25 carries the experiment variant serialized as JSON.
private fun Flox.getVariantExtras(): Map<Int, String> = getTrackingVariant(null)?.let {
    mapOf(
        25 to Gson().toJson(it)
    )
}.orEmpty()

/**
 * Returns a variant only when tracking names an experiment.
 */
fun Flox.getTrackingVariant(trackBuilder: TrackBuilder?): Variant? {
    val experimentName = addressesTracking?.experimentName
    return if (experimentName != null) {
        ExperimentsHelper.obtain().getVariant(trackBuilder, experimentName)
    } else {
        null
    }
}

/**
 * Case-insensitive: "VIEW" and "view" select the same extras; other types give null.
 */
private fun Flox.getExtrasForType(type: String): TrackingExtras? = when (type.lowercase(Locale.US)) {
    "view" -> addressesTracking?.extrasAtViews
    "event" -> addressesTracking?.extrasAtEvents
    else -> null
}

val Flox.addressesView get() = FloxContextRegistry.find(id)?.getView()

/**
 * Null until an observed lifecycle owner has started.
 */
val Flox.coroutineScope get() = FloxContextRegistry.find(id)?.scope

val Flox.eventBus get() = FloxContextRegistry.find(id)?.eventBus
