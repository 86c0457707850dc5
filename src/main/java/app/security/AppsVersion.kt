/*
 * Compares app version strings by their first major.minor.patch triple and returns
 * ComparisonResult values, so the < and > operators work on AppsVersion. The three segments are
 * compared in order, and the first nonzero difference decides the result.
 */
package app.security

import com.quanerex.android.authentication.signature.ComparisonResult
import kotlin.text.MatchResult

data class AppsVersion(private val versionName: String) {
    // A version that does not match major.minor.patch compares as lower.
    operator fun compareTo(appsVersion: AppsVersion): Int {
        val versionMatch = VERSION_REGEX.find(versionName)
        val otherVersionMatch = VERSION_REGEX.find(appsVersion.versionName)
        // The fallback is LOWER whichever side fails to match, so "1.0.0" compared with "abc" and
        // "abc" compared with "1.0.0" both come out LOWER.
        return if (versionMatch != null && otherVersionMatch != null) {
            val majorComparison = versionMatch.compareSegment(otherVersionMatch, 1)
            val minorComparison = versionMatch.compareSegment(otherVersionMatch, 2)
            val patchComparison = versionMatch.compareSegment(otherVersionMatch, 3)
            when {
                majorComparison > 0 -> ComparisonResult.GREATER.value
                majorComparison < 0 -> ComparisonResult.LOWER.value
                minorComparison > 0 -> ComparisonResult.GREATER.value
                minorComparison < 0 -> ComparisonResult.LOWER.value
                patchComparison > 0 -> ComparisonResult.GREATER.value
                patchComparison < 0 -> ComparisonResult.LOWER.value
                else -> ComparisonResult.EQUAL.value
            }
        } else {
            ComparisonResult.LOWER.value
        }
    }

    /**
     * Segments are compared as integers, not text: "2.10.0" against "2.9.3" gives 0 for major,
     * then 10 - 9 = 1 for minor, so the result is GREATER. A digit run beyond Int range makes
     * toInt throw NumberFormatException.
     */
    private fun MatchResult.compareSegment(other: MatchResult, segment: Int): Int =
        groupValues[segment].toInt() - other.groupValues[segment].toInt()

    companion object {
        // The pattern is unanchored, so "v1.2.3-beta" yields groups 1, 2 and 3; group 0 is the
        // whole match.
        private val VERSION_REGEX = Regex("([0-9]+)\\.([0-9]+)\\.([0-9]+)")
    }
}
