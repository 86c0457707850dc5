/*
 * Holds the name of the table that stores the error traces.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database

object TracesConstants {
    const val TABLE_NAME = "error_trace"
}
