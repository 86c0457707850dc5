/*
 * Null-aware compare: the same reference or both null gives 0, a null receiver gives -1, and a
 * null other gives 1.
 */
package app.util.comparison

fun <T: Comparable<T>> T?.compareNullable(other: T?) = when {
    this === other -> 0
    else -> this?.let {ils ->
        other?.let {
            ils.compareTo(other)
        } ?: 1
    } ?: -1
}

fun <T: Comparable<T>> naturalOrder() =
    (NaturalOrderComparator as Comparator<T>)
