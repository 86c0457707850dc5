package com.quanerex.android.pdfviewer.tracking

/**
 * The viewer's user actions; the name is the tracked sub path.
 */
enum class TrackerEvent {
    RETRY
}
