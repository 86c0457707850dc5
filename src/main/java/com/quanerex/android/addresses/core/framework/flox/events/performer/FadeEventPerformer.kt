package com.quanerex.android.addresses.core.framework.flox.events.performer

import android.view.View
import app.form.ComponentStyle
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.Visibility
import com.quanerex.android.addresses.core.framework.flox.events.data.FadeEventData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.findBrickView
import flox.extensions.getBodyModel
import flox.extensions.sendEvents

/**
 * A [EventPerformer] in charge of managing when the fade in or out animations are required.
 */
abstract class FadeEventPerformer : EventPerformer<FadeEventData> {

    /**
     * This method simply gets the associated view and execute all the needed manipulations so the fade in or out works,
     * then, uses the flox callback when the fade is finished and fires all events.
     *
     * @param flox The engine in charge of executing the events.
     * @param event The event model with the data required to execute the event.
     * @param callback The callback to notify that the events where fired.
     */
    override fun perform(flox: Flox, event: FloxEvent<FadeEventData>, callback: PerformerCallback?) {
        // Unlike a missing view, missing data is an error and throws.
        val data = event.data
            ?: throw IllegalArgumentException("The fade in/out event performers require the data to be not null.")
        // If the brick has no view, nothing is animated and no events are sent.
        val view = flox.findBrickView(data.brickId) ?: return

        // Everything in this block runs only after the animation ends, with the callback finished
        // last.
        applyFade(view, data) {
            data.events?.let { it.sendEvents(flox) }
            // Posted so it runs on the view's message queue after this callback returns.
            view.post {
                flox.getBodyModel()
            }
            val brick = flox.getBrick(data.brickId)
            (brick?.data as? ComponentStyle<*>)?.visibility = resolveVisibility(data)
            callback?.onComplete()
        }
    }

    /**
     * This method will apply the views animation based on the data received.
     * The onFinish will be fired once the animation finishes.
     *
     * @param view The view with all the layout components.
     * @param data The data that specifies the components associated with the layout to perform the fade component.
     * @param onFinish The callback to trigger when the transition finishes.
     */
    abstract fun applyFade(
        view: View,
        data: FadeEventData,
        onFinish: () -> Unit
    )

    /**
     * Visibility written to the brick's data once the fade finishes.
     */
    protected abstract fun resolveVisibility(data: FadeEventData): Visibility
}
