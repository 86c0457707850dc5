/*
 * Builds a Variant from a JSON object for Gson by the same tree walk as the Track deserializer:
 * objects become insertion-ordered maps, arrays become lists, and whole numbers become Int or Long
 * instead of Double. createVariant then reads id, configuration and storaged_date from the root
 * map.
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
import com.quanerex.android.drasavel.experiments.Variant
import java.lang.reflect.Type

class MapDeserializerDoubleAsIntFixForVariant : JsonDeserializer<Variant> {

    fun parseObject(information: JsonObject): Map<String, Any?> {
        // Preserve insertion-order
        val map = LinkedTreeMap<String, Any?>()
        val objectMap = information.entrySet()
        for ((key, value) in objectMap) {
            map[key] = parseElement(value)
        }
        return map
    }

    private fun parseElement(element: JsonElement): Any? {
        return when
        {
            element.isJsonArray -> {
                val information = element.asJsonArray
                parseArray(information)
            }
            element.isJsonObject -> {
                val obj = element.asJsonObject
                parseObject(obj)
            }
            element.isJsonPrimitive -> {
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
                // whole numbers become Int when they fit, otherwise Long
                val number = information.asNumber
                // For example, 12.0 gives Int 12, 2147483648 is one past Int.MAX_VALUE and gives
                // Long, and 0.5 gives Double.
                if (number.toDouble() == number.toLong().toDouble()) {
                    if (number.toLong() <= Int.MAX_VALUE && number.toLong() >= Int.MIN_VALUE) number.toInt()
                    else number.toLong()
                } else number.toDouble()
            }
            else -> Unit
        }
    }

    /**
     * The id is required: a missing or non-string id makes the as String cast throw. Configuration
     * falls back to an empty map, and storaged_date falls back to 0 unless it holds exactly a
     * Long.
     */
    private fun createVariant(map: Map<*, *>): Variant = Variant(
            id = map["id"] as String,
            listValues = (map["configuration"] as? Map<String, Any>) ?: HashMap(),
            storagedDate = map["storaged_date"] as? Long ?: 0L
    )

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Variant {
        // The cast throws ClassCastException when the root is not a JSON object.
        val map = parseElement(json) as Map<*, *>
        return createVariant(map)
    }
}
