/*
 * Schema step from version 4 to 5; existing rows get -1 in both new columns.
 */
package androidx.work.impl

import migration.Migration
import sqlite.SqlDatabase

/**
 * Added `trigger_content_update_delay` and `trigger_max_content_delay` columns.
 */
internal object k_2 : Migration(4, 5) {
    override fun migrate(db: SqlDatabase) {
        // SQLite needs a non-null default when it adds a NOT NULL column.
        db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1")
        db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1")

    }
}
