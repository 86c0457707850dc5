package com.quanerex.android.app_monitoring.setup.infra.moduleTracking

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each field is stored under the key given in its c_2 annotation.
 */
@Model
internal data class InitiativeModel(
    @c_2("module")
    private var module: String,
    @c_2("application_name")
    private var applicationName: String
)
