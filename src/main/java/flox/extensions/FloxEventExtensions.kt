/*
 * Thin wrappers that hand one event, with an optional performer callback, or a whole list of
 * events to the given Flox for dispatch.
 */
package flox.extensions

import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.PerformerCallback

internal fun FloxEvent<*>.sendEvent(flox: Flox, callback: PerformerCallback? = null) = flox.dispatchEventWithHandler(this, callback)

internal fun List<FloxEvent<*>>.sendEvents(flox: Flox) = flox.dispatchEvents(this)
