/*
 * Holds a user's required id and nickname together with an optional first and last name.
 */
package com.quanerex.android.authentication.session.domain.model

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class UserProfile(
    private val id: String,
    private val nickname: String,
    private val firstName: String?,
    private val lastName: String?
)
