/*
 * Collects a user id, an access token and a list of token envelopes through chained setters, then
 * builds an EnrollmentSession once all three are non-empty. isComplete tests the same conditions
 * that build enforces, so a caller can check it first instead of catching the exception.
 */
package app.enrollment

import android.text.TextUtils
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.commons.crashtracking.TrackableException
import drarolio.toTrackableException

class EnrollmentSessionBuilder {

    /**
     * Each setter overwrites its field, so the last value given before build wins.
     */
    private var userId: String? = null
    private var accessToken: String? = null
    private var accessTokens: List<String>? = null

    fun withUserId(userId: String): EnrollmentSessionBuilder {
        this.userId = userId
        return this
    }

    fun withAccessToken(accessToken: String): EnrollmentSessionBuilder {
        this.accessToken = accessToken
        return this
    }

    fun withAccessTokens(list: List<String>): EnrollmentSessionBuilder {
        this.accessTokens = list
        return this
    }

    @Throws(TrackableException::class)
    fun build(): EnrollmentSession {
        // The checks run in the order tokens, access token, user id. The first one that fails
        // throws, so only its message is reported even when several fields are missing.
        val tokens = accessTokens?.takeIf { it.isNotEmpty() }
            ?: throw "Enrollment: Access Tokens Envelopes could not be empty.".toTrackableException()
        val token = accessToken?.takeIf { !TextUtils.isEmpty(it) }
            ?: throw "Enrollment: Access Token could not be null or empty.".toTrackableException()
        val id = userId?.takeIf { !TextUtils.isEmpty(it) }
            ?: throw "Enrollment: User Id could not be null or empty".toTrackableException()
        return EnrollmentSession(
            userId = id,
            accessToken = token,
            envelopes = tokens,
        )
    }

    fun isComplete(): Boolean {
        val areTokensSet = !accessTokens.isNullOrEmpty()
        val isAccessTokenSet = !TextUtils.isEmpty(accessToken)
        val isUserIdSet = !TextUtils.isEmpty(userId)

        return areTokensSet && isAccessTokenSet && isUserIdSet
    }

    companion object
}
