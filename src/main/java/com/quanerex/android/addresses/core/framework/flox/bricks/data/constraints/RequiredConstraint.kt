package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints

import app.form.Constraint
import com.quanerex.android.addresses.core.core.exceptions.NotSupportedRequiredTypeException
import com.quanerex.android.addresses.core.framework.flox.bricks.data.CoordinatesData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import java.io.Serializable

/**
 * {@link Constraint} implementation for input required fulfillment.
 * Expects 'true' for an input required and 'false' for an input that is not. 
 *
 * @param expected the [Boolean] value for the input required fulfillment
 * @param errorMessage the error message for when it is invalid
 * @param tracking the tracking to be executed when executing the constraint. Nullable.
 */
class RequiredConstraint(
    expected: Boolean,
    errorMessage: String,
    tracking: ConstraintTracking?
) : Constraint<Boolean, Any>(expected, errorMessage, tracking), Serializable {

    /**
     * The actual content of the input
     *
     * @param value the new value to validate. In example: a String, a Boolean or a [CoordinatesData]
     * @return true if value complies with the constraints, otherwise, false
     * @throws NotSupportedRequiredTypeException if the value is not null and does not belong to any supported framework type
     */
    override fun validate(value: Any?): Boolean {
        // Blank strings and a false Boolean count as not filled. Any CoordinatesData counts as
        // filled, whatever it contains.
        val isRequiredInputFulfilled = when {
            value == null -> false
            value is String -> value.isNotBlank()
            value is CoordinatesData -> true
            value is Boolean -> value
            else -> throw NotSupportedRequiredTypeException(value.javaClass)
        }
        // The result is whether fulfilment equals expected, not the fulfilment itself.
        return expected == isRequiredInputFulfilled
    }
}
