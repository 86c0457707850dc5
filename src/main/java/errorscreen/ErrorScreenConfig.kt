/*
 * Title, subtitle and optional retry click handler for a custom error screen.
 */
package errorscreen

import android.view.View

data class ErrorScreenConfig(
    val title: String,
    val subtitle: String,
    val retryListener: View.OnClickListener? = null
)
