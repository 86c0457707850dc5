/*
 * Holds the five UTM values; any not supplied stays null.
 */
package utm

data class UtmParams(
    val source: String? = null,
    val medium: String? = null,
    val campaign: String? = null,
    val term: String? = null,
    val content: String? = null

)
