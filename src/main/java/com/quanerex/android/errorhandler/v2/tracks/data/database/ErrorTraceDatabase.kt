/*
 * Room database holding the trace table, with converters for status and dates, exposed as a
 * process-wide singleton. getDatabase uses double-checked locking: the @Volatile field lets
 * readers see a published instance without locking. The second null check inside synchronized
 * stops two threads from building separate databases.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [TraceEntity::class], version = 2)
@TypeConverters(TraceStatusConverter::class, DateConverter::class)
abstract class ErrorTraceDatabase : RoomDatabase() {
    abstract fun errorTraceDao(): ErrorTraceDao

    companion object {
        @Volatile
        private var INSTANCE: ErrorTraceDatabase? = null

        private fun buildDatabase(context: Context): ErrorTraceDatabase {
            return Room.databaseBuilder(
                context,
                ErrorTraceDatabase::class.java,
                "error_trace_database"
            ).build()
        }

        fun getDatabase(context: Context): ErrorTraceDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }

}
