/*
 * Moves focus to the view of a named brick. The view is looked up through the flox, and only a
 * visible one is acted on. When removeFocusOnFinished is set, focus is taken off the view again
 * right after the scroll or focus request.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import android.view.View
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestFocusEventData
import com.quanerex.android.addresses.core.presentation.widgets.extensions.smoothScrollToView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.findBrickView

@PerformerRegistration(
    dataType = RequestFocusEventData::class,
    key = "request_focus"
)
class RequestFocusPerformer : EventPerformer<RequestFocusEventData> {
    override fun perform(
        flox: Flox,
        event: FloxEvent<RequestFocusEventData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data
            ?: throw IllegalArgumentException("The request focus event performers require the data to be not null.")
        // A missing or non-visible brick view is skipped, but the callback still completes. A view
        // that already holds focus is scrolled to rather than asked for focus again.
        flox.findBrickView(eventData.brickId)
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.also { view ->
                if (flox.activity.currentFocus == view) {
                    view.smoothScrollToView()
                } else {
                    view.requestFocus()
                }
                // takeIf is called on the performer here, not on the view, so it only tests the
                // flag. clearFocus runs after either branch above.
                takeIf { eventData.removeFocusOnFinished }
                    ?.let { view.clearFocus() }
            }
        callback?.onComplete()
    }
}
