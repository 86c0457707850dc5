package app.fury.data

import com.quanerex.android.errorhandler.v2.tracks.dto.AppView
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key is separate from the property name, so renaming a property keeps its key.
 */
data class AppData(
    @SerializedName("fury_application_id") val furyAppId: String,
    @SerializedName("last_active_screen") val lastActiveScreen: String,
    @SerializedName("rum_session_id") val rumSessionId: String,
    @SerializedName("breadcrumb") val breadcrumb: List<AppView>
)
