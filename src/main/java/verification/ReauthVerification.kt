package verification

import com.quanerex.android.security.native_reauth.domain.BlockResponse
import com.quanerex.android.security.native_reauth.domain.TransactionResponse

/** The re-authentication server's answer to a verify request. */
sealed class ReauthVerification {
    /** A challenge is needed: the login flow runs the transaction. */
    class Created(val reauthId: String?, val transactionResponse: TransactionResponse?) : ReauthVerification()

    /** No challenge needed: the server granted the token at once. */
    class Verified(val reauthId: String?, val reauthToken: String?) : ReauthVerification()

    class Blocked(val blockResponse: BlockResponse?, val reauthId: String?) : ReauthVerification()

    class Error(val errorCode: Int) : ReauthVerification()
}
