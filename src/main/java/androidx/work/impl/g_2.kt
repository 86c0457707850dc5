/*
 * Schema step from version 12 to 13 that rewrites data only and leaves the table structure
 * unchanged.
 */
package androidx.work.impl

import migration.Migration
import sqlite.SqlDatabase

/**
 * Replaces null `required_network_type` and `content_uri_triggers` values with defaults.
 */
internal object g_2 : Migration(12, 13) {
    override fun migrate(db: SqlDatabase) {
        db.execSQL("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ")
        // x'' is an empty blob literal, so null triggers become zero-length blobs.
        db.execSQL("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL")
    }
}
