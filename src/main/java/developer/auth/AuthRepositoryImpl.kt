/*
 * Adapts the AuthenticationFacade login SDK to the SessionController contract. reset logs out,
 * isRunning reports the facade's logged-in state, and start runs a login whose callbacks are
 * turned into ResultListener calls. Facade errors become Result2 failures through mapError, and an
 * authenticated session is passed on as its site id and email. No state is held here; every call
 * goes straight to the facade.
 */
package developer.auth

import com.quanerex.android.authentication.AuthenticationError
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationListener
import com.quanerex.android.authentication.Session
import core.result2.ErrorKind
import core.result2.Result2
import core.result2.LoginStatus
import enrollment.session.ResultListener
import enrollment.session.SessionController

class AuthRepositoryImpl : SessionController {

    override fun reset() {
        AuthenticationFacade.logout()
    }

    override fun isRunning(): Boolean {
        return AuthenticationFacade.isLoggedIn()
    }

    override fun start(username: String, password: String, listener: ResultListener) {
        AuthenticationFacade.login(username, password, object : AuthenticationListener {
            override fun onSuccess(userName: String?, password: String?) {
                // The onSuccess callback is reported to the listener as Failure(InvalidGrantType);
                // the session details arrive only through onAuthenticated.
                listener.onResult(Result2.Failure(ErrorKind.InvalidGrantType))
            }

            override fun onError(error: AuthenticationError?) {
                // A null error is dropped, so the listener gets no call at all for that attempt.
                error?.let {
                    listener.onResult(it.mapError())
                }
            }

            override fun onAuthenticated(session: Session?) {
                // A null session or missing fields reach the listener as empty strings, never as
                // null.
                val siteId = session?.siteId ?: ""
                val email = session?.email ?: ""
                listener.onError(siteId, email)
            }
        })
    }

    override fun getSessionId(): String? {
        val session = AuthenticationFacade.getSession()
        // Returns the session's nickname, or null when the facade has no session.
        return session?.nickname
    }

    /**
     * Each known facade error maps to its own ErrorKind. Any other value becomes UnknownErrorAuth,
     * which is kept apart from the SDK's UNKNOWN_ERROR (UnknownError).
     */
    private fun AuthenticationError.mapError(): Result2<LoginStatus> = when (this) {
        AuthenticationError.CONNECTION_ERROR -> Result2.Failure(ErrorKind.ConnectionError)
        AuthenticationError.ATTEMPTS_EXCEEDED -> Result2.Failure(ErrorKind.AttemptsExceeded)
        AuthenticationError.EMPTY_CREDENTIALS -> Result2.Failure(ErrorKind.EmptyCredentials)
        AuthenticationError.INVALID_ONE_TIME_PASSWORD -> Result2.Failure(ErrorKind.InvalidOneTimePassword)
        AuthenticationError.INVALID_PWD -> Result2.Failure(ErrorKind.InvalidPassword)
        AuthenticationError.INVALID_SOCIAL_TOKEN -> Result2.Failure(ErrorKind.InvalidSocialToken)
        AuthenticationError.OPERATOR_NOT_SUPPORTED -> Result2.Failure(ErrorKind.OperatorNotSupported)
        AuthenticationError.SINGLE_SIGN_ON_ERROR -> Result2.Failure(ErrorKind.SingleSignOnError)
        AuthenticationError.UNKNOWN_ERROR -> Result2.Failure(ErrorKind.UnknownError)
        AuthenticationError.USER_NOT_FOUND -> Result2.Failure(ErrorKind.UserNotFound)
        else -> Result2.Failure(ErrorKind.UnknownErrorAuth)
    }
}
