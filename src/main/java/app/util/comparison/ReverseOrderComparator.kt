/*
 * Compares in descending order by swapping the arguments. reversed() returns the shared
 * natural-order comparator.
 */
package app.util.comparison

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
