package webkit.tracking

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Tracks a /webkit/native_action path for DrasaVel.
 *
 * This path is used for tracking the native action commands of the WebKit library.
 */
internal class WebkitNativeActionPath(private val command: String) : WebkitDrasaVelPath(
    PATH, TrackType.APP) {

    /**
     * The payload is a single map that holds the command under "command_name".
     */
    override fun buildPayload() = listOf(
        mapOf(PATH_COMMAND_KEY to command)
    )

    companion object {
        private const val PATH = "/webkit/native_action"
        private const val PATH_COMMAND_KEY = "command_name"
    }
}
