/*
 * Holds a login account's display name, username, changeable password and optional site id as a
 * serializable model.
 */
package com.quanerex.android.developer_mode.data.model.login

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class LoginUser(
    val name: String,
    val username: String,
    var password: String,
    var siteId: String?
) : Serializable
