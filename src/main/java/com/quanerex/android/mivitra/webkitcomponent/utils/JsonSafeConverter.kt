/*
 * Converts between JSON strings and maps with Gson, catching only StackOverflowError, which deeply
 * nested input can raise. On that error it logs to CrashTracker with the url and the offending
 * content, then returns an empty map or an empty string so the caller keeps going.
 */
package com.quanerex.android.mivitra.webkitcomponent.utils

import com.google.gson.Gson
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

internal class JsonSafeConverter(
    private val gson: Gson
) {
    /**
     * Adds the url, or "Unknown url" when null, to extraInfo, mutating the caller's map, and logs
     * with the throwable's message or the fixed fallback message when that is null.
     */
    private fun reportError(
        errorMessage: String?,
        extraInfo: MutableMap<String, String>,
        throwable: Throwable,
        url: String?
    ) {
        extraInfo[CURRENT_URL_KEY] = url ?: UNKNOWN_URL
        errorMessage?.also {
            CrashTracker.logExceptionWithMetadata(
                extraInfo,
                TrackableException(
                    it,
                    throwable
                )
            )
        } ?: CrashTracker.logExceptionWithMetadata(
            extraInfo,
            TrackableException(
                SERIALIZING_DESERIALIZING_ERROR_MESSAGE,
                throwable
            )
        )
    }

    fun parseMap(json: String?, url: String?): Map<*, *> {
        return try {
            // A null or empty json makes Gson return null, which becomes an empty map; malformed
            // JSON throws JsonSyntaxException, which is not caught here.
            gson.fromJson(json, MutableMap::class.java) as Map<*, *>? ?: mutableMapOf<String, Any?>()
        } catch (e: StackOverflowError) {
            reportError(
                extraInfo = mutableMapOf<String, String>().apply {
                    json?.also { put("json_map_string", it) }
                },
                throwable = e,
                errorMessage = e.message,
                url = url
            )
            mutableMapOf<String, Any?>()
        }
    }

    fun toJson(message: Map<String, Any?>, url: String?): String {
        return try {
            gson.toJson(message)
        } catch (e: StackOverflowError) {
            reportError(
                extraInfo = mutableMapOf("serialized_object_content" to message.toString()),
                throwable = e,
                errorMessage = e.message,
                url = url
            )
            ""
        }
    }

    private companion object {
        private const val SERIALIZING_DESERIALIZING_ERROR_MESSAGE = "Error: Could not serialize or deserialize the object."
        private const val CURRENT_URL_KEY = "current_url"
        private const val UNKNOWN_URL = "Unknown url"
    }
}
