package app.fury.data

import com.quanerex.android.errorhandler.v2.tracks.dto.AppView
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each key in c_2 is separate from the property name, so renaming a property keeps its key.
 */
data class AppData(
    @c_2("fury_application_id") val furyAppId: String,
    @c_2("last_active_screen") val lastActiveScreen: String,
    @c_2("rum_session_id") val rumSessionId: String,
    @c_2("breadcrumb") val breadcrumb: List<AppView>
)
