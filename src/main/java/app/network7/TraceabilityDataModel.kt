/*
 * Pairs a list of string-to-string request maps with a rumSessionId value.
 */
package app.network7

data class TraceabilityDataModel(
    val inferredRequests: List<Map<String, String>>,
    val rumSessionId: String
)
