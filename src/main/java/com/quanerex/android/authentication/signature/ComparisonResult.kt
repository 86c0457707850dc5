package com.quanerex.android.authentication.signature

/** The outcome of comparing two versions, as the sign of [value]. */
enum class ComparisonResult(val value: Int) {
    LOWER(-1),
    EQUAL(0),
    GREATER(1)
}
