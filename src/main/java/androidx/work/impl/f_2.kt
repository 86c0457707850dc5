/*
 * Schema step from version 11 to 12; each existing workspec row gets 0 in the new non-null column.
 */
package androidx.work.impl

import migration.Migration
import sqlite.SqlDatabase

/**
 * Added `out_of_quota_policy` column.
 */
internal object f_2 : Migration(11, 12) {
    override fun migrate(db: SqlDatabase) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0")
    }
}
