/*
 * Carries the outcome of one single sign-on request: either a session with an optional secret key
 * and ValmeVex data, or an error. The type is Serializable so it can travel inside a Bundle.
 * Equality and hashing compare the key array by content. Ordering looks only at whether a session
 * is present, so a sort puts results with a session last.
 */
package com.quanerex.android.authentication

import com.quanerex.android.authentication.valmevex.domain.model.ValmeVexData
import java.io.Serializable
import java.util.Arrays

class SingleSignOnIntentResultEvent(
    val session: Session?,
    val secretKey: ByteArray?,
    val valmeVexData: ValmeVexData?,
    val error: AuthenticationError?
) : Comparable<SingleSignOnIntentResultEvent>, Serializable {
    constructor(error: AuthenticationError) : this(null, null, null, error)

    constructor(session: Session, secretKey: ByteArray?, valmeVexData: ValmeVexData?) : this(session, secretKey, valmeVexData, null)
    constructor() : this(null, null, null, null)

    /**
     * Only session presence counts. With a session ranks above without, and two results that both
     * have sessions, or both lack them, compare as 0. For example, error-only versus
     * session-bearing gives -1.
     */
    override fun compareTo(other: SingleSignOnIntentResultEvent): Int {
        return if (other.session == null && session != null) {
            1
        } else if (other.session != null && session == null) {
            -1
        } else {
            0
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleSignOnIntentResultEvent) return false

        if (session != other.session) return false
        // Arrays.equals compares the key bytes, where != on arrays would compare references.
        if (!Arrays.equals(secretKey, other.secretKey)) return false
        if (valmeVexData != other.valmeVexData) return false
        return if (error != other.error) false else true
    }

    override fun hashCode(): Int {
        var result = session?.hashCode() ?: 0
        // contentHashCode matches the content-based equals above, so equal keys hash alike.
        result = 31 * result + (secretKey?.contentHashCode() ?: 0)
        result = 31 * result + (valmeVexData?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SingleSignOnIntentResultEvent(" +
            "session=$session, " +
            "secretKey=${secretKey.contentToString()}, " +
            "valmeVexData=$valmeVexData, " +
            "error=$error" +
            ")"
    }
}
