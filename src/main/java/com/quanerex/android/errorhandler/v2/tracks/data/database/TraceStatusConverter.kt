/*
 * Stores TraceStatus as its enum name. A null column reads back as PENDING, while an unknown name
 * makes valueOf throw.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database

import androidx.room.TypeConverter
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceStatus

class TraceStatusConverter {

    @TypeConverter
    fun toStatus(value: String?): TraceStatus =
        value?.let { TraceStatus.valueOf(it) } ?: TraceStatus.PENDING

    @TypeConverter
    fun fromStatus(value: TraceStatus) = value.name
}
