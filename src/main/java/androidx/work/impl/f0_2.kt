/*
 * Moves the database from version 9 to 10. It creates the key/long-value `Preference` table, then
 * passes the stored context and the database to two import steps, in that order.
 */
package androidx.work.impl

import android.content.Context
import migration.Migration
import prefs.LegacyImport
import prefs.PreferenceImport
import sqlite.SqlDatabase

/**
 * Adds the `Preference` table and runs the preference data migrations.
 */
internal class f0_2(context: Context) : Migration(9, 10) {
    private val c: Context = context

    override fun migrate(db: SqlDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
        PreferenceImport.migrate(c, db)
        LegacyImport.migrate(c, db)
    }
}
