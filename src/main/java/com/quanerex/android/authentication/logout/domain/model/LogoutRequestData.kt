/*
 * Parcelable logout request data with required type and mode strings; the context is optional and
 * defaults to null when omitted.
 */
package com.quanerex.android.authentication.logout.domain.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import kotlinx.parcelize.Parcelize

@Model
@Parcelize
internal data class LogoutRequestData(
    private val type: String,
    private val mode: String,
    private val context: LogoutRequestDataContext? = null
) : Parcelable
