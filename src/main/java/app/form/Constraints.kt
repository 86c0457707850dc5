/*
 * Groups a field's rules into immediate and triggered lists plus optional tracking. Every part
 * defaults to null, so an empty instance holds no rules.
 */
package app.form

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking

data class Constraints(
    val immediateConstraints: List<Constraint<*, *>>? = null,
    val triggeredConstraints: List<Constraint<*, *>>? = null,
    val tracking: ConstraintTracking? = null
)
