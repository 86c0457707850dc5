package errortrace

import app.fury.data.AppData
import com.quanerex.android.errorhandler.v2.tracks.dto.DeviceData
import java.util.Calendar
import java.util.Date
import sync.events.MetricTrace

/**
 * Error trace with its metric timing; duration and date are not part of equality.
 */
data class ErrorTrace(
    val team: String,
    val number: String,
    val errorId: String,
    val visualType: String,
    val screen: String,
    val detail: String,
    val appData: AppData,
    val deviceData: DeviceData,
    val customData: Map<String, String>,
    val inferredRequests: List<Map<String, String?>>,
    val statusCode: Int?,
) : MetricTrace {
    /**
     * Because these are declared in the body, equals, hashCode, toString and copy ignore them. A
     * copy gets duration 0 and the current time.
     */
    var duration: Long = 0L
    var date: Date = Calendar.getInstance().time
}
