/*
 * Shared base for trackers that builds Drasavel APP events tagged with a session identification
 * and a source. It sends an event only when the sampling string allows it.
 */
package app.attestation.tracking

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType
import java.util.Date

open class BaseTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance(),
    private val source: String,
    val identification: String = getSessionId(),
    private val sampling: String?
) {
    // Events are only sent when the sampling value ends with '1'.
    private fun shouldTrack(): Boolean {
        // A null or empty sampling string disables tracking. Only the last character counts, so
        // "0101" tracks and "10" does not.
        return sampling?.isNotEmpty() == true && sampling[sampling.length - 1] == '1'
    }

    /**
     * This function is open so subclasses can override it. Every event carries identification and
     * source before callers add their own values.
     */
    open fun newTrackBuilder(path: String): TrackBuilder =
        drasaVelTracker.newBuilder(TrackType.APP, path)
            .putValue("identification", identification)
            .putValue("source", source)

    /**
     * This is a member extension so it can reach the private shouldTrack, which means it can only
     * be called inside a BaseTracker subclass.
     */
    fun TrackBuilder.sendIfSampled() {
        if (shouldTrack()) send()
    }

    companion object {
        // Ten random alphanumeric characters followed by the current time in milliseconds.
        private fun getSessionId(): String {
            val presentDate = Date().time
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            // The default argument runs once per tracker. The millisecond count is appended as
            // decimal digits with no separator.
            return List(10) { chars.random() }.joinToString(
                separator = "",
            ) + presentDate
        }
    }
}
