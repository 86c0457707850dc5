package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints

import app.form.Constraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import java.io.Serializable

/**
 * {@link Constraint} implementation for a maximum allowed length.
 *
 * @param expected the [Number] value of the maximum length allowed
 * @param errorMessage the error message for when it is invalid
 * @param tracking the tracking to be executed when executing the constraint. Nullable.
 */
class MaxLengthConstraint(
    expected: Number,
    errorMessage: String,
    tracking: ConstraintTracking?
) : Constraint<Number, String>(expected, errorMessage, tracking), Serializable {

    /**
     * @param value the actual content of the input
     * @return true if value complies with the constraints, otherwise, false
     */
    override fun validate(value: String?): Boolean {
        // A null value counts as empty (length 0). toInt() truncates a fractional limit, so 5.9
        // allows at most 5 characters.
        return value.orEmpty().length <= expected.toInt()
    }
}
