/*
 * Holds an HTTP status code and the raw body bytes, with equality and hashing defined over both
 * values.
 */
package com.quanerex.android.authentication

internal class NetworkingResponse(val statusCode: Int, private val responseBody: ByteArray) {

    /**
     * Decodes the bytes as UTF-8 on every read; no decoded string is kept.
     */
    val bodyAsString: String
        get() = responseBody.toString(Charsets.UTF_8)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is NetworkingResponse) {
            if (statusCode != other.statusCode) return false
            // contentEquals compares array contents; == on a ByteArray compares references, so
            // equal bodies in separate arrays would not match.
            if (!responseBody.contentEquals(other.responseBody)) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = statusCode
        // contentHashCode keeps hashes consistent with the contentEquals check above.
        result = 31 * result + responseBody.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkingResponse(statusCode=$statusCode, responseBody=${responseBody.contentToString()})"
    }
}
