/*
 * Model that wraps the list of add-on entries as one resource.
 */
package com.quanerex.android.login.magiclink.data

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class AddonsResource(
    val addons: List<AddonResource>
)
