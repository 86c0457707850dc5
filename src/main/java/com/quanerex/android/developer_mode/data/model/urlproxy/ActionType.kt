/*
 * Lists the kinds of rewrite a URL proxy action can perform, each with a numeric id, together with
 * a Gson adapter. The adapter writes and reads the constant name, not the id, so stored JSON
 * depends on the names staying the same.
 */
package com.quanerex.android.developer_mode.data.model.urlproxy

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.quanerex.android.commons.serialization.annotations.Model
import serialization.SerializedWith
import java.lang.reflect.Type

@Model
@SerializedWith(ActionType.Serializer::class)
enum class ActionType(val id: Int) {
    SET_PATH(0),
    SET_HOST(1),
    SET_HEADER(2),
    ADD_HEADER(3),
    DELETE_HEADER(4),
    SET_BODY(5),
    ADD_QUERY(6),
    SET_QUERY(7),
    DELETE_QUERY(8);

    class Serializer : JsonSerializer<ActionType>, JsonDeserializer<ActionType> {

        override fun serialize(
            src: ActionType,
            typeOfSrc: Type?,
            context: JsonSerializationContext
        ): JsonElement = context.serialize(src.name)

        // Falls back to ADD_HEADER when the value cannot be parsed
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext?
        ) = try {
            // An unknown name such as "SET_COOKIE" makes valueOf throw IllegalArgumentException,
            // which is mapped to ADD_HEADER.
            ActionType.valueOf(json.asString)
        } catch (e: JsonParseException) {
            ActionType.ADD_HEADER
        } catch (e: IllegalArgumentException) {
            ActionType.ADD_HEADER
        }
    }
}
