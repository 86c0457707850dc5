/*
 * Compares in natural order. reversed() hands back the shared reverse-order comparator instead of
 * wrapping this one.
 */
package app.util.comparison

internal object NaturalOrderComparator : Comparator<Comparable<Any>>{
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
