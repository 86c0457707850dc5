package com.quanerex.android.remedy.dtos

import android.os.Parcelable

/**
 * A challenge's common part: the title and description every kind of challenge shows.
 * Its own copies are transient, so JSON reads and writes only the subclass's fields.
 */
abstract class BaseChallenge(@Transient open val title: String, @Transient open val description: String?) : Parcelable {
    override fun describeContents(): Int = 0
}
