/*
 * Unit tests of the contains and fuzzy-contains filtering modes over a fixed list of four cities.
 * Each filter takes the list, the query and a function mapping an item to its text.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data.filteringmodes

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rules by which the autocomplete input filters its suggestions.
 */
class FilteringModeTest {

    private val cities = listOf("São Paulo", "Buenos Aires", "Paraná", "Bueno")

    @Test
    fun containsIgnoresCaseAccentsSpacesAndPunctuation() {
        assertEquals(listOf("São Paulo"), ContainsFilteringMode().filter(cities, "sao-PAULO") { it })
        // A blank query of one space keeps every city in its original order.
        assertEquals(cities, ContainsFilteringMode().filter(cities, " ") { it })
    }

    @Test
    fun fuzzyContainsKeepsTheCloseOnesBestFirstThenTheNearestInLength() {
        assertEquals(listOf("Bueno", "Buenos Aires"), FuzzyContainsFilteringMode(0.7f).filter(cities, "buen") { it })
        // The misspelt buenos ares keeps only Buenos Aires at threshold 0.7.
        assertEquals(listOf("Buenos Aires"), FuzzyContainsFilteringMode(0.7f).filter(cities, "buenos ares") { it })
        // A blank query keeps every suggestion, in alphabetical order.
        assertEquals(cities.sorted(), FuzzyContainsFilteringMode(0.7f).filter(cities, "") { it })
    }
}
