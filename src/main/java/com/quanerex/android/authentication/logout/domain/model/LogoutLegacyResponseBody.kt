/*
 * Parcelable legacy logout reply carrying only a private deleted flag, with no serialized-name
 * override.
 */
package com.quanerex.android.authentication.logout.domain.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import kotlinx.parcelize.Parcelize

@Model
@Parcelize
data class LogoutLegacyResponseBody(private val deleted: Boolean) : Parcelable
