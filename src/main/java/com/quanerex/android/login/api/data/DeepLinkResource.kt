/*
 * Serializable model pairing a code string with its href link.
 */
package com.quanerex.android.login.api.data

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class DeepLinkResource(
    val code: String,
    val href: String,
)
