package app.support

import com.quanerex.android.drasavel.storage.AuthTokenManager

/**
 * Told by the event bus that a user logged in: the tracks token of the earlier session is dropped,
 * so the next dispatch asks for one for this user.
 */
class LoginObserver {
    fun onLoggedIn() {
        AuthTokenManager.obtainInstance().clearToken()
    }
}
