package com.quanerex.android.on.demand.resources.internal.repository

import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Model that describes application client info.
 */
@Model
data class AppClientInfo(
    val furyAppName: String,
    val lastActiveScreen: String,
    val buildType: String
)
