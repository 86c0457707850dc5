package app.support

import com.quanerex.android.drasavel.storage.AuthTokenManager

/**
 * Told by the event bus that the user logged out: the user's tracks token is dropped.
 */
class LogoutObserver {
    fun onLoggedOut() {
        AuthTokenManager.obtainInstance().clearToken()
    }
}
