package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints

import app.form.Constraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import java.io.Serializable

/**
 * {@link Constraint} implementation for a minimum allowed length.
 *
 * @param expected the [Number] value of the minimum length allowed
 * @param errorMessage the error message for when it is invalid
 * @param tracking the tracking to be executed when executing the constraint. Nullable.
 */
class MinLengthConstraint(
    expected: Number,
    errorMessage: String,
    tracking: ConstraintTracking?
) : Constraint<Number, String>(expected, errorMessage, tracking), Serializable {

    /**
     * @param value the actual content of the input
     * @return true if value complies with the constraints, otherwise, false
     */
    override fun validate(value: String?): Boolean {
        // A null value counts as empty, so any minimum above 0 rejects null. toInt() truncates, so
        // 2.5 requires at least 2 characters.
        return value.orEmpty().length >= expected.toInt()
    }
}
