/*
 * Groups a user's profile and site id with an optional email, operator id and root user id.
 */
package com.quanerex.android.authentication.session.domain.model

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class UserInformation(
    private val userProfile: UserProfile,
    private val siteId: String,
    private val email: String?,
    private val operatorId: String?,
    private val rootUserId: String?
)
