package com.quanerex.android.remedy.dtos

import android.os.Parcelable

/**
 * A challenge's common part: the title and description every kind of challenge shows. The kinds
 * hold them in their own fields, which the server's JSON fills.
 */
@Suppress("UNUSED_PARAMETER")
abstract class BaseChallenge(title: String, description: String?) : Parcelable {
    abstract val title: String
    abstract val description: String?

    override fun describeContents(): Int = 0
}
