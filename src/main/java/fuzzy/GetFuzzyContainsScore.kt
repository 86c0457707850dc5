package fuzzy

import stringutils.StringUtils
import java.util.Locale

/**
 * How well a query is contained in a text, from 0 to 1: the best similarity of the query to any
 * stretch of the text as long as the query, ignoring case and accents (1 - edits / query length).
 * "bue" in "Buenos Aires" gives 1, "bua" gives 2/3.
 */
class GetFuzzyContainsScore {

    fun calculate(text: String, query: String): Float {
        val target = normalize(text)
        val wanted = normalize(query)
        if (wanted.isEmpty()) return 1f
        if (target.length <= wanted.length) return similarity(target, wanted)
        return (0..target.length - wanted.length).maxOf { similarity(target.substring(it, it + wanted.length), wanted) }
    }

    private fun normalize(text: String) = StringUtils.stripAccents(text).lowercase(Locale.US).trim()

    private fun similarity(first: String, second: String): Float {
        var previous = IntArray(second.length + 1) { it }
        for (i in 1..first.length) {
            val current = IntArray(second.length + 1).also { it[0] = i }
            for (j in 1..second.length) {
                val cost = if (first[i - 1] == second[j - 1]) 0 else 1
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
            }
            previous = current
        }
        return 1f - previous[second.length].toFloat() / maxOf(first.length, second.length)
    }
}
