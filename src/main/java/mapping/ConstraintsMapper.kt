/*
 * Maps a field's constraints DTO into the Constraints it validates with. toFormConstraints runs
 * the immediate and triggered lists through toConstraint. toConstraint picks a constraint by name
 * and parses the string form of the DTO's value. invalid throws when that string does not parse.
 */
package mapping

import app.form.Constraint
import app.form.Constraints
import com.quanerex.android.addresses.core.core.exceptions.InvalidConstraintValueException
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.MaxLengthConstraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.MinLengthConstraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.PatternConstraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.RequiredConstraint
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintDTO
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO

/**
 * Turns the constraints a form field is sent with into the ones it validates with, each chosen by
 * its name; a name no constraint answers to is left out.
 */
object ConstraintsMapper {

    /**
     * A null list stays null, but entries mapped to null are dropped, so a list holding only
     * unknown names becomes empty rather than null.
     */
    fun toFormConstraints(constraints: ConstraintsDTO): Constraints? = Constraints(
        constraints.immediateConstraints?.mapNotNull(::toConstraint),
        constraints.triggeredConstraints?.mapNotNull(::toConstraint),
        constraints.tracking
    )

    private fun toConstraint(constraint: ConstraintDTO): Constraint<*, *>? = with(constraint) {
        val raw = value.toString()
        when (name) {
            "required" -> RequiredConstraint(raw.toBooleanStrictOrNull() ?: invalid(Boolean::class.java), errorMessage, tracking)
            "max_length" -> MaxLengthConstraint(raw.toDoubleOrNull() ?: invalid(Number::class.java), errorMessage, tracking)
            "min_length" -> MinLengthConstraint(raw.toDoubleOrNull() ?: invalid(Number::class.java), errorMessage, tracking)
            "pattern" -> PatternConstraint(raw, errorMessage, tracking)
            else -> null
        }
    }

    /**
     * Returns Nothing, so it can stand in an elvis branch where a value is expected; the exception
     * carries the name, the expected type and the raw value.
     */
    private fun ConstraintDTO.invalid(expectedType: Class<*>): Nothing =
        throw InvalidConstraintValueException(name, expectedType, value.toString())
}
