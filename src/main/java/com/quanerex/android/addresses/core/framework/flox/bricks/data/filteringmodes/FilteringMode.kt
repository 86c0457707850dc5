/*
 * Base type for list filtering strategies, selected through the serialized "mode" property. The
 * annotations map "contains" and "fuzzy_contains" to their subclasses and fall back to
 * ContainsFilteringMode.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data.filteringmodes

import annotations.SubTypes
import annotations.TypeInfo
import java.io.Serializable

@TypeInfo(
    property = "mode",
    defaultImpl = ContainsFilteringMode::class
)
@SubTypes(
    SubTypes.SubType(
        value = ContainsFilteringMode::class,
        name = ContainsFilteringMode.TYPE
    ),
    SubTypes.SubType(
        value = FuzzyContainsFilteringMode::class,
        name = FuzzyContainsFilteringMode.TYPE
    )
)
/**
 * Each subclass passes its own TYPE constant here as mode.
 */
abstract class FilteringMode(private val mode: String) : Serializable {
    abstract fun <T> filter(
        items: List<T>,
        text: String,
        stringConverter: (T) -> String
    ): List<T>
}
