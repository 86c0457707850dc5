/*
 * Schema step from version 8 to 9; each existing workspec row gets 0 in the new column.
 */
package androidx.work.impl

import migration.Migration
import sqlite.SqlDatabase

/**
 * Added `run_in_foreground` column.
 */
internal object n_2 : Migration(8, 9) {
    override fun migrate(db: SqlDatabase) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0")
    }
}
