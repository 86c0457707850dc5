package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints

import app.form.Constraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import java.io.Serializable

/**
 * {@link Constraint} implementation for a Regex pattern
 *
 * @param expected the [String] value of the pattern to match
 * @param errorMessage the error message for when it is invalid
 * @param tracking the tracking to be executed when executing the constraint. Nullable.
 */
class PatternConstraint(
    expected: String,
    errorMessage: String,
    tracking: ConstraintTracking?
) : Constraint<String, String>(expected, errorMessage, tracking), Serializable {

    /**
     * @param value the actual content of the input
     * @return true if value complies with the constraints, otherwise, false
     */
    override fun validate(value: String?): Boolean {
        // The pattern is compiled on every call. An invalid pattern therefore throws here, at
        // validation time.
        val pattern = Regex(expected)
        // matches() requires the whole input to match, not just a substring. Null is tested as "",
        // so a pattern that accepts "" also accepts null.
        return pattern.matches(value.orEmpty())
    }
}
