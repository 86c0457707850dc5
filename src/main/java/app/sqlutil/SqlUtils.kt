@file:JvmName("SqlUtils")

package app.sqlutil

/**
 * A shared empty array; JvmField exposes it to Java as a plain static field.
 */
@JvmField
val NO_ARGS = arrayOf<String>()

/**
 * Fills [builder] with [count] comma-separated placeholders (?).
 * For a count of 4 the format created is
 * ```
 * ?,?,?,?
 * ```
 *
 * @param builder String to append the placeholders
 * @param count   number of placeholders to append
 */
@Suppress("MagicNumber")
fun appendPlaceholders(
    builder: StringBuilder,
    count: Int
) {
    for (i in 0 until count) {
        builder.append("?")
        // Commas go only between placeholders. A count of 0 or less appends nothing.
        if (i < count - 1) {
            builder.append(",")
        }
    }
}

fun newStringBuilder() = StringBuilder()
