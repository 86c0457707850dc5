package com.quanerex.android.remedy.dtos

import android.os.Parcelable

/**
 * A challenge's common part: the title and description every kind of challenge shows.
 */
abstract class BaseChallenge(open val title: String, open val description: String?) : Parcelable {
    override fun describeContents(): Int = 0
}
