/*
 * Keeps a deeplink for one user until an expiry time; isValid requires the current user id to
 * equal the stored one, with two nulls matching, and the expiry not yet passed.
 */
package app.navigation3

import com.quanerex.android.authentication.AuthenticationFacade
import java.sql.Timestamp

data class RedirectData(
    private val userId: String?,
    private val deeplink: String,
    private val expiration: Timestamp,
) {
    private val isExpired: Boolean
        get() = expiration.before(Timestamp(System.currentTimeMillis()))

    private fun matchesUser(userId: String?): Boolean {
        return this.userId == userId
    }

    val isValid: Boolean
        get() = matchesUser(AuthenticationFacade.getUserId()) && !isExpired
}
