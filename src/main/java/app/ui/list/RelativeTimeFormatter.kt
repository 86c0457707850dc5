package app.ui.list

import android.content.Context
import android.text.format.DateUtils

/**
 * Formats an instant relative to now as a lowercase phrase ("just now", "2 hours ago",
 * "yesterday", then the date and time).
 */
object RelativeTimeFormatter {

    fun format(context: Context, timestampMillis: Long): String {
        val elapsedMillis = System.currentTimeMillis() - timestampMillis
        // Ranges share endpoints and the first match wins, so exactly 60_000 ms reads "just now".
        // A negative elapsed time (a future timestamp) falls through to the full date.
        return when (elapsedMillis) {
            in 0..60_000 -> "just now"
            in 60_000..120_000 -> "a minute ago"
            in 120_000..3_000_000 -> "${elapsedMillis / 60_000} minutes ago"
            in 3_000_000..5_400_000 -> "an hour ago"
            in 5_400_000..86_400_000 -> "${elapsedMillis / 3_600_000} hours ago"
            in 86_400_000..172_800_000 -> "yesterday"
            else -> DateUtils.formatDateTime(
                context,
                timestampMillis,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE
            )
        }
    }
}
