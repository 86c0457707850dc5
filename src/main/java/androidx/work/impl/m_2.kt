/*
 * Schema step from version 7 to 8; IF NOT EXISTS lets it run without error when the index already
 * exists.
 */
package androidx.work.impl

import migration.Migration
import sqlite.SqlDatabase

/**
 * Added index on WorkSpec#period_start_time
 */
internal object m_2 : Migration(7, 8) {
    override fun migrate(db: SqlDatabase) {
        db.execSQL("""
    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)
    """)
    }
}
