package com.quanerex.android.errorhandler.v2.tracks.data.database

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores a Date as its epoch milliseconds.
 */
class DateConverter {

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }
}
