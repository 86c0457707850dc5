/*
 * Holds error details where customData is JSON text, and customDataMap parses that text into a
 * string map each time it is read.
 */
package support

import com.google.gson.reflect.TypeToken
import com.quanerex.android.commons.serialization.ParserFactory

data class ErrorCodeContext(

    val owner: String,
    val errorValue: String? = null,
    val statusCode: Int? = null,
    val screen: String? = null,
    val detail: String? = null,
    val customData: String? = null,
    val furyAppName: String? = null,
    val requestId: String? = null
) {
    private val emptyCustomDataMap: Map<String, String> = mutableMapOf()

    /**
     * Null customData gives the empty map. Otherwise, adding to it returns a new map.
     */
    val customDataMap: Map<String, String>
        get() = if (customData == null) emptyCustomDataMap
        else emptyCustomDataMap + parseCustomData()

    private fun parseCustomData(): Map<String, String> = try {
        val parser = ParserFactory.getDefault()
        parser.fromJson(customData, object : TypeToken<Map<String, String>>() {}.type)
    } catch (throwable: Throwable) {
        mapOf(
            "data" to (customData ?: ""),
            "parse_custom_data" to throwable.toString()
        )
    }
}
