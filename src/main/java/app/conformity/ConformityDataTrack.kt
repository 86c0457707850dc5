/*
 * Holds one conformity tracking record and flattens it into the key-value map that the tracker
 * attaches to each track call.
 */
package app.conformity

data class ConformityDataTrack(
    val id: String,
    val groupId: String,
    val conformityType: String,
    val referrer: String? = null,
    val typeOfError: String? = null,
    val action: String? = null
) {
    /**
     * The key "flow" carries conformityType, and optional fields that are null stay in the map as
     * null values rather than being dropped.
     */
    fun toMap() = mapOf(
        "id" to id,
        "group_id" to groupId,
        "flow" to conformityType,
        "referrer" to referrer,
        "type_of_error" to typeOfError,
        "action" to action
    )

}
