/*
 * Gives the app one shared Gson instance, with HTML escaping off, and one shared date format, and
 * wraps them in parse and format helpers. Each public method forwards to a private helper object
 * that makes the Gson or date calls, reaching back into the same gson and dateFormat fields. The
 * lenient helpers log a failed parse and return an empty list, while the plain map and list
 * parsers let Gson's exceptions reach the caller. Date parsing and formatting are synchronized
 * because every call shares the one SimpleDateFormat, which is not thread-safe.
 */
package com.quanerex.android.drasavel.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.JsonParser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

internal object JsonUtils{
    private val gson : Gson = GsonBuilder().disableHtmlEscaping().create()

    private val helper = JsonUtilsHelper()

    /**
     * Each TypeToken subclass captures its full generic type, so Gson knows the key and value
     * types at runtime; a plain class literal would lose them to erasure.
     */
    private class JsonUtilsMapIntType : TypeToken<Map<String, Int>>()

    private class JsonUtilsStringListType : TypeToken<ArrayList<String>>()

    private class JsonUtilsMapListType : TypeToken<List<Map<String, String>>>()

    private class JsonUtilsMapLongType : TypeToken<Map<String, Long>>()

    /**
     * The date format that will present the date in the end points.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    @JvmStatic
    fun getGson():Gson = gson

    /**
     * Returns the shared date format.
     */
    @JvmStatic
    fun getDateFormat(): SimpleDateFormat {
        return dateFormat
    }

    private class JsonUtilsHelper {
        fun parseStringIntMap(json: String?): Map<String, Int> {
            return gson.fromJson(json, JsonUtilsMapIntType().type)
        }

        fun parseStringList(json: String): List<String> {
            var stringList = ArrayList<String>()
            try {
                // On any parse failure the exception is logged together with the input JSON, and
                // the empty list created above is returned.
                stringList = gson.fromJson(json, JsonUtilsStringListType().type)
            } catch (e: Exception) {
                TrackingLogger.logException("Cannot convert from Json to List. Json: $json", e)
            }

            return stringList
        }

        fun parseListOfMaps(json: String?): List<Map<String, String>> {
            return gson.fromJson(json, JsonUtilsMapListType().type)
        }
        fun parseLongMap(json: String?): Map<String, Long> {
            return gson.fromJson(json, JsonUtilsMapLongType().type)
        }

        fun toJson(value: Any?): String {
            return gson.toJson(value)
        }

        fun maskAccesToken(value: String): String {
            return Regex("APP_USR-[0-9]+-[0-9]+-[^-]+-[0-9]").replace(value, "OBFUSCATED")
        }

        /**
         * Returns null when the map is null or lacks the key; a present value must parse as a
         * base-10 Int, so {"n":"42"} gives 42 while "4.2" throws NumberFormatException, and a null
         * value under a present key throws through !!.
         */
        fun parseIntOrNull(map: Map<String, String>?, key: String?): Int? {
            return if (map?.containsKey(key) == true) map[key]!!.toInt() else null
        }

        /**
         * Synchronized on the helper so calls through it take turns on the shared
         * SimpleDateFormat; a null input yields null, and so does a string not matching the
         * pattern, after its stack trace is printed.
         */
        @Synchronized
        fun parseDate(date: String?): Date? {
            var mDate: Date? = null
            if(date != null) {
                try {
                    mDate = getDateFormat().parse(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
            return mDate
        }

        @Synchronized
        fun formatDate(date: Date?): String? {
            return if (date != null) getDateFormat().format(date) else null
        }

        /**
         * A null map or a missing key gives an empty list; a value that fails to parse as a JSON
         * array of string maps is reported to both TrackingLogger and Logcat and also yields an
         * empty list.
         */
        fun getBlocklist(map: Map<String, String>?, key: String?): List<Map<String, String>> {
            var list: List<Map<String, String>> = ArrayList()
            if (map?.containsKey(key) == true) {
                try {
                    val blocklist: List<Map<String, String>> = parseListOfMaps(map[key])
                    list = blocklist
                } catch (e: Exception) {
                    TrackingLogger.logError("BLOCKLIST-ERROR", e)
                    Log.e("BLOCKLIST-ERROR", e.toString())
                }

            }
            return list
        }
    }

    /**
     * Returns an Integer that corresponds to [key]
     */
    @JvmStatic
    fun getInteger(map: Map<String, String>?, key: String?): Int? {
        return helper.parseIntOrNull(map, key)
    }

    fun parseStringIntMap(json: String?): Map<String, Int> = helper.parseStringIntMap(json)

    fun parseStringList(json: String): List<String> = helper.parseStringList(json)

    fun parseListOfMaps(json: String?): List<Map<String, String>> = helper.parseListOfMaps(json)

    fun parseLongMap(json: String?): Map<String, Long> = helper.parseLongMap(json)

    fun toJson(value: Any?): String = helper.toJson(value)

    fun maskAccesToken(value: String): String = helper.maskAccesToken(value)

    fun getBlocklist(map: Map<String, String>?, key: String?): List<Map<String, String>> = helper.getBlocklist(map, key)

    fun parseDate(date: String?): Date? = helper.parseDate(date)

    /**
     * A string holding a JSON object or array becomes its Gson tree; any other string stays as it is.
     */
    fun parseValue(value: String): Any = try {
        // JsonParser also accepts primitives, so takeIf keeps only objects and arrays: {"a":1}
        // gives a JsonObject, while 42 or true come back as the original string, and input that
        // fails to parse also returns the original string.
        JsonParser.parseString(value).takeIf { it.isJsonObject || it.isJsonArray } ?: value
    } catch (e: Exception) {
        value
    }

    /**
     * Locks on JsonUtils and then, inside the helper, on the helper instance; the helper lock is
     * the one parseDate also takes.
     */
    @JvmStatic
    @Synchronized
    fun formatDate(date: Date?):String? = helper.formatDate(date)
}
