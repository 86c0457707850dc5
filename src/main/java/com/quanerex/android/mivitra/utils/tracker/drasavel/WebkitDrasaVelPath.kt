/*
 * Base for tracked paths, where subclasses build payload maps and the helpers mask sensitive URL
 * parameters and replace blank values with a default.
 */
package com.quanerex.android.mivitra.utils.tracker.drasavel

import com.quanerex.android.drasavel.TrackType
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

abstract class WebkitDrasaVelPath(
    val path: String,
    val trackType: TrackType
) {
    abstract fun buildPayload(): List<Map<String, Any?>>

    private companion object {
        @Deprecated("This list will have to be managed remotely")
        private val sensitiveParams = listOf(
            "session_id",
            "APP_TOKEN"
        )
    }

    /**
     * Decodes percent-escapes first so that encoded parameters still match, and the returned text
     * stays decoded; a malformed escape leaves the raw string in use.
     */
    protected fun String.obfuscateURL(): String {
        val originalString = try {
            URLDecoder.decode(this, StandardCharsets.UTF_8.name())
        } catch (e: IllegalArgumentException) {
            this
        }
        return sensitiveParams.fold(originalString) { disguisedString, paramToReplace ->
            val regex = "(?i)(${Regex.escape(paramToReplace)}=)([^&\\s]+)".toRegex()
            regex.replace(disguisedString) { matchResult ->
                val originalParam = matchResult.groups[1]?.value
                "$originalParam****"
            }
        }
    }

    /**
     * A null value, or one whose text is blank, yields "not_value".
     */
    protected fun Any?.valueOrDefault(): String = this?.takeIf { it.toString().isNotBlank() }?.toString() ?: "not_value"
}
