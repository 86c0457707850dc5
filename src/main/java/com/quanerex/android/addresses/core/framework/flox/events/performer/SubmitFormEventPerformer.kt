/*
 * Handles "submit_form" events by checking the input bricks under a form brick, then sending
 * either the onSuccess or the onFailure events. The order of steps matters. Focus is cleared
 * first. A loading input stops the submit before any validation. Validation then runs over every
 * constrained, visible input, and only after that are the result events sent.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import registration.PerformerRegistration
import app.form.NamedConstraints
import app.ui.hideKeyboard
import com.quanerex.android.addresses.core.framework.flox.events.data.SubmitFormEventData
import com.quanerex.android.addresses.core.presentation.widgets.FormInputView
import com.quanerex.android.addresses.core.presentation.widgets.extensions.smoothScrollToView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.allBricks
import flox.extensions.findBrickView
import flox.extensions.sendEvents

/**
 * An event performer which validates the input bricks of a form and sends its success or failure events.
 */
@PerformerRegistration(
    dataType = SubmitFormEventData::class,
    key = "submit_form",
)
class SubmitFormEventPerformer : EventPerformer<SubmitFormEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<SubmitFormEventData>,
        callback: PerformerCallback?,
    ) {
        // With no data, the callback completes and no events are sent.
        val data = event.data ?: run {
            callback?.onComplete()
            return
        }
        (flox.currentContext as? AppCompatActivity)?.currentFocus?.clearFocus()
        val formBricks = data.formId
            .let { flox.getBrick(it) }
            .allBricks()
        // Check if there is no inputs loading
        formBricks
            .asSequence()
            .map { flox.findBrickView(it.id) }
            .firstOrNull { it is FormInputView<*> && it.isLoading }
            ?.let {
                // A loading input ends the submit after scrolling to it: no validation runs, and
                // neither success nor failure events are sent.
                it.smoothScrollToView()
                callback?.onComplete()
                return
            }
        // Validate all inputs
        var inputViewsAreValidated = true
        // Only bricks whose data is NamedConstraints are checked. A view that is missing, not
        // visible or not a FormInputView counts as valid.
        formBricks.forEach {
            (it.data as? NamedConstraints) ?: return@forEach
            val view = flox.findBrickView(it.id)
                ?.takeIf { view -> view.visibility == View.VISIBLE }
            // Once one input fails, the flag stays false, and every later input gets
            // validate(flox, false). For inputs A valid, B invalid, C: A and B receive true, and C
            // receives false.
            if ((view as? FormInputView<*>)?.validate(flox, inputViewsAreValidated) == false || !inputViewsAreValidated) {
                inputViewsAreValidated = false
            }
        }
        if (inputViewsAreValidated) {
            // The keyboard is hidden using the first form brick's view, which may be null.
            flox.currentContext.hideKeyboard(formBricks.asSequence().map { flox.findBrickView(it.id) }.firstOrNull())
            data.onSuccess?.let { it.sendEvents(flox) }
        } else {
            data.onFailure?.let { it.sendEvents(flox) }
        }
        callback?.onComplete()
    }

}
