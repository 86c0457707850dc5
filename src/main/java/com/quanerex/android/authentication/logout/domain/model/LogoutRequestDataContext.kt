/*
 * Parcelable optional context for logout request data; location, library and origin all default to
 * null, so it can be built with no arguments.
 */
package com.quanerex.android.authentication.logout.domain.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import kotlinx.parcelize.Parcelize

@Model
@Parcelize
internal data class LogoutRequestDataContext(
    private val location: String? = null,
    private val library: String? = null,
    private val origin: String? = null
) : Parcelable
