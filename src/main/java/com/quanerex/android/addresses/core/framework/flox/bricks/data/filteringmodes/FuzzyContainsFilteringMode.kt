/*
 * Ranks items by a fuzzy containment score against the query and drops those scoring below
 * threshold. Each item is wrapped with its converted text and score. The wrappers are then sorted
 * by score, highest first, with ties going to text closest in length to the query, and unwrapped.
 * A blank query skips scoring and returns every item sorted by its converted text.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data.filteringmodes

import com.quanerex.android.commons.serialization.annotations.Model
import fuzzy.GetFuzzyContainsScore
import kotlin.math.abs

@Model
class FuzzyContainsFilteringMode(private val threshold: Float = 0.0f) : FilteringMode(TYPE) {

    private data class FilteringItem<out T>(
        val item: T,
        val text: String,
        val score: Float
    )

    /**
     * Reversed arguments give descending score order.
     */
    private class ScoreComparator<T> : Comparator<FilteringItem<T>> {
        override fun compare(firstItem: FilteringItem<T>, secondItem: FilteringItem<T>) =
            compareValues(secondItem.score, firstItem.score)
    }

    private class QueryLengthComparator<T>(
        private val scoreComparator: Comparator<FilteringItem<T>>,
        private val query: String
    ) : Comparator<FilteringItem<T>> {
        /**
         * On equal scores, the text whose length is nearer the query's wins: for query "main" (4),
         * "Maine" (distance 1) sorts before "Main St" (distance 3).
         */
        override fun compare(o1: FilteringItem<T>, o2: FilteringItem<T>) =
            when (val scoreOrder = scoreComparator.compare(o1, o2)) {
                0 -> compareValues(
                    abs(o1.text.length - query.length),
                    abs(o2.text.length - query.length)
                )
                else -> scoreOrder
            }
    }

    private class KeyComparator<T>(private val selector: (T) -> String?) : Comparator<T> {
        override fun compare(a: T, b: T) = compareValues(selector(a), selector(b))
    }

    /**
     * Creates the scorer on first use and reuses it for later calls on this instance.
     */
    private fun getScorerCache(): GetFuzzyContainsScore {
        var scorerCache = _getFuzzyContainsScore
        if (scorerCache == null) {
            scorerCache = GetFuzzyContainsScore()
            _getFuzzyContainsScore = scorerCache
        }
        return scorerCache
    }

    /**
     * Not serialized, so it is null after deserialization and is rebuilt by getScorerCache.
     */
    @Transient
    private var _getFuzzyContainsScore: GetFuzzyContainsScore? = null

    override fun <T> filter(items: List<T>, text: String, stringConverter: (T) -> String) =
        if (text.isBlank()) {
            // Natural String order of the converted text, which is case-sensitive.
            items.sortedWith(KeyComparator(stringConverter))
        } else {
            items
                .map {
                    val string = stringConverter(it)
                    FilteringItem(it, string, getScorerCache().calculate(string, text))
                }.filter { (_, _, score) ->
                    score >= threshold
                }.sortedWith(
                    QueryLengthComparator(ScoreComparator(), text)
                )
                .map { it.item }
        }

    companion object {
        const val TYPE = "fuzzy_contains"
    }
}
