package com.quanerex.android.app_monitoring.setup.infra.moduleTracking

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * Each field is stored under the key given in its SerializedName annotation.
 */
@Model
internal data class InitiativeModel(
    @SerializedName("module")
    private var module: String,
    @SerializedName("application_name")
    private var applicationName: String
)
