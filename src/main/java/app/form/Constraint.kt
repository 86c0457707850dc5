/*
 * Base for one validation rule that checks a value of type U against an expected setting of type
 * T, carrying a message and optional tracking.
 */
package app.form

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking

abstract class Constraint<T, U>(
    val expected: T,
    val errorMessage: String,
    val tracking: ConstraintTracking?
) {

    abstract fun validate(value: U?): Boolean
}
