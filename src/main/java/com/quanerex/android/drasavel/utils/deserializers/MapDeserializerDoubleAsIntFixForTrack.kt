/*
 * Turns a JSON object into a Track for Gson. parseElement walks the tree recursively: objects
 * become insertion-ordered maps, arrays become lists, primitives become Boolean, String or a
 * number, and JSON null becomes null. Numbers are typed by value rather than left as Double, so
 * the Int and Long casts in createTrack have exact types to match. createTrack then reads each
 * field by key, falling back to a default when the key is missing or holds another type.
 */
package com.quanerex.android.drasavel.utils.deserializers

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.internal.LinkedTreeMap
import com.quanerex.android.drasavel.Track
import java.lang.reflect.Type

internal class MapDeserializerDoubleAsIntFixForTrack : JsonDeserializer<Track> {

    fun parseObject(information: JsonObject): Map<String, Any?> {
        // Preserve insertion-order
        val map = LinkedTreeMap<String, Any?>()
        val objectMap = information.entrySet()
        // Values are converted recursively, so nested objects and arrays come out as maps and
        // lists as well.
        for ((key, value) in objectMap) {
            map[key] = parseElement(value)
        }
        return map
    }

    /**
     * The else branch covers JsonNull, which becomes a Kotlin null.
     */
    private fun parseElement(element: JsonElement): Any? {
        return when
        {
            element.isJsonArray ->
            {
                val information = element.asJsonArray
                parseArray(information)
            }
            element.isJsonObject ->
            {
                val obj = element.asJsonObject
                parseObject(obj)
            }
            element.isJsonPrimitive ->
            {
                val information = element.asJsonPrimitive
                parsePrimitive(information)
            }
            else -> null
        }
    }

    fun parseArray(information: JsonArray): List<Any?> {
        val list = ArrayList<Any?>()
        for (elem in information)
        {
            list.add(parseElement(elem))
        }
        return list
    }

    fun parsePrimitive(information: JsonPrimitive): Any
    {
        return when {
            information.isBoolean -> information.asBoolean
            information.isString -> information.asString
            information.isNumber -> {
                // check if number is a whole number
                val number = information.asNumber
                // A number is whole when a round trip through Long loses nothing: 7.0 becomes Int
                // 7, 3000000000 exceeds Int.MAX_VALUE and becomes Long, and 2.5 stays Double.
                if (number.toDouble() == number.toLong().toDouble()) {
                    // check if number fits in an Integer
                    if (number.toLong() <= Int.MAX_VALUE && number.toLong() >= Int.MIN_VALUE) number.toInt()
                    // no need to check whether it fits in a Long
                    else number.toLong()
                } else number.toDouble()
            }
            else -> Unit
        }
    }

    /**
     * Each as? cast succeeds only for the exact boxed type parseElement produced, otherwise the
     * default is used; generatesSession defaults to true while the other flags and counters
     * default to false or zero. Priority has no default: valueOf throws IllegalArgumentException
     * unless the value's string form exactly names a Track.Priority constant, which includes a
     * missing key.
     */
    private fun createTrack(map: Map<*, *>): Track = Track(
            databaseId = map["sequential_id"] as? Int ?: 0,
            id = map["id"] as? String,
            type = map["type"] as? String,
            path = map["path"] as? String,
            userTimeMillis = map["user_time"] as? Long ?: 0L,
            userTimestamp = map["user_local_timestamp"] as? String,
            isSecure = map["secure"] as? Boolean ?: false,
            priority = Track.Priority.valueOf(map["priority"].toString()),
            retry = map["retry"] as? Int ?: 0,
            deviceMap = (map["device"] as? MutableMap<String, Any?>) ?: HashMap(),
            userMap = (map["user"] as? MutableMap<String, Any?>) ?: HashMap(),
            applicationMap = (map["application"] as? MutableMap<String, Any?>) ?: HashMap(),
            contextMap = (map["context"] as? MutableMap<String, Any?>) ?: HashMap(),
            eventDataMap = (map["event_data"] as? MutableMap<String, Any?>) ?: HashMap(),
            experimentsMap = (map["experiments"] as? MutableMap<String, Any?>) ?: HashMap(),
            experimentsTimestamp = map["experiments_timestamp"] as? String,
            platformMap = (map["platform"] as? MutableMap<String, Any?>) ?: HashMap(),
            streamName = map["stream_name"] as? String,
            geoMap = (map["geo"] as? MutableMap<String, Any?>) ?: HashMap(),
            serverId = map["server_id"] as? String,
            generatesSession = map["generates_session"] as? Boolean ?: true,
    )

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Track {
        // The root must be a JSON object; any other root makes this cast throw ClassCastException.
        val map = parseElement(json) as Map<*, *>
        return createTrack(map)
    }
}
