package com.quanerex.android.pdfviewer.tracking

/**
 * The tracker that a page path is formatted for.
 */
enum class TrackerProvider {
    ANALYTICS,
    DRASAVEL
}
