package webkit.tracking2

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Native action tracking path.
 */
class NativeActionPath(private val url: String, private val command: String) :
    WebkitDrasaVelPath(
        path = PATH,
        trackType = TrackType.APP
    ) {

    override fun buildPayload(): List<Map<String, Any?>> {
        return listOf(
            mapOf(
                COMMAND to command,
                "url" to url.obfuscateURL()
            )
        )
    }

    /**
     * Key and path constants for this event.
     */
    companion object {
        private const val COMMAND = "command"
        private const val PATH = "/webkit/native_action"
    }
}
