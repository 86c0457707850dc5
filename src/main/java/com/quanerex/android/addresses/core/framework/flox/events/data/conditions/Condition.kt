/*
 * Defines the base of a polymorphic condition tree, in which each subtype evaluates itself against
 * a Flox instance to true, false or null. Each subclass passes its type string to the constructor,
 * where it is stored as the discriminator. The annotations map each name to its class for
 * serialization.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data.conditions

import annotations.SubTypes
import annotations.TypeInfo

import com.quanerex.android.flox.engine.Flox

import java.io.Serializable

/**
 * The and, equals and greater_than names reuse the subclasses' TYPE constants, while the rest are
 * literal strings.
 */
@SubTypes(
    SubTypes.SubType(name = AndCondition.TYPE, value = AndCondition::class),
    SubTypes.SubType(name = EqualsCondition.TYPE, value = EqualsCondition::class),
    SubTypes.SubType(name = GreaterThanCondition.TYPE, value = GreaterThanCondition::class),
    SubTypes.SubType(name = "larger_than", value = LargerThanCondition::class),
    SubTypes.SubType(name = "lower_than", value = LowerThanCondition::class),
    SubTypes.SubType(name = "matches", value = MatchesCondition::class),
    SubTypes.SubType(name = "not", value = NotCondition::class),
    SubTypes.SubType(name = "or", value = OrCondition::class),
    SubTypes.SubType(name = "shorter_than", value = ShorterThanCondition::class)
)
/**
 * The type property carries one of the names listed above.
 */
@TypeInfo(property = "type")
abstract class Condition(
    private val type: String
) : Serializable {
    // null when the condition cannot be resolved
    abstract fun evaluate(flox: Flox): Boolean?
}
