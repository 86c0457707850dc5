/*
 * Gives form inputs constraint-based validation that puts a localised message in error and, on
 * failure, can focus and scroll to the view and send tracking. Constraints come in immediate and
 * triggered lists. validateImmediate checks only the immediate list. validate checks the immediate
 * list first and then the triggered one. An error that no constraint would produce is left in
 * place by validate, which then only sends the list-level tracking.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.view.View
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import com.quanerex.android.addresses.core.presentation.widgets.extensions.smoothScrollToView
import com.quanerex.android.flox.engine.Flox
import app.form.Constraint
import app.form.Constraints

interface FormInputView<T> where T : Any? {

    var error: String?

    var errorMessages: Map<String, String>?

    var constraints: Constraints?

    val value: T

    /**
     * Triggered constraints are evaluated only when every immediate constraint passes.
     */
    private val invalidConstraint
        get() = invalidImmediateConstraint ?: findTriggeredConstraint()

    private val invalidImmediateConstraint
        get() = this.constraints.findFailedConstraint(Constraints::immediateConstraints)

    fun resetValidation() {
        error = null
    }

    /**
     * A message with no entry in errorMessages is returned as is, e.g. key "x" stays "x".
     */
    private fun localizeMessage(message: String) = errorMessages?.get(message) ?: message

    /**
     * Compares after localisation, so it matches the text actually stored in error; a null
     * errorMsg never matches.
     */
    private fun hasMatchingError(errorMsg: String?): Boolean {
        val immediateConstraints = constraints?.immediateConstraints ?: emptyList()
        val triggeredConstraints = constraints?.triggeredConstraints ?: emptyList()
        return (immediateConstraints + triggeredConstraints)
            .any { localizeMessage(it.errorMessage) == errorMsg }
    }

    private fun applyValidation(
        flox: Flox,
        getConstraint: () -> Constraint<out Any, out Any>?,
        type: ConstraintTracking.Type,
        requestFocus: Boolean,
    ): Boolean {
        var tracking: ConstraintTracking? = null
        // The error is recomputed only when it is blank or came from one of the constraints.
        if (error.isNullOrBlank() || hasMatchingError(error)) {
            val constraint = getConstraint()
            if (constraint != null) {
                error = localizeMessage(constraint.errorMessage)
                // A constraint's own tracking wins over the list-level default.
                tracking = constraint.tracking ?: constraints?.tracking
            } else {
                resetValidation()
            }
        } else if (!error.isNullOrBlank()) {
            tracking = constraints?.tracking
        } else {
            resetValidation()
        }

        // True means valid; focusing and tracking happen only when invalid.
        return error.isNullOrBlank().also {
            if (!it) {
                // Focus and scrolling apply only when the implementer is a View.
                if (requestFocus && this is View) {
                    requestFocus()
                    smoothScrollToView()
                }
                tracking?.sendTracks(flox, type, this.error, value)
            }
        }
    }

    private fun Constraints?.findFailedConstraint(
        getter: Constraints.() -> List<Constraint<*, *>>?,
    ): Constraint<out Any, Any>? = this?.getter()
        ?.filterIsInstance<Constraint<out Any, Any>>()
        ?.firstOrNull { !it.validate(this@FormInputView.value) }

    private fun findTriggeredConstraint() = this.constraints.findFailedConstraint(Constraints::triggeredConstraints)

    fun validate(flox: Flox, requestFocus: Boolean): Boolean = applyValidation(
        flox, { invalidConstraint }, ConstraintTracking.Type.TRIGGERED, requestFocus
    )

    fun validateImmediate(flox: Flox) {
        // Clearing first means an error set elsewhere cannot block the immediate check.
        resetValidation()
        applyValidation(flox, { invalidImmediateConstraint }, ConstraintTracking.Type.IMMEDIATE, false)
    }

    val isLoading: Boolean
}
