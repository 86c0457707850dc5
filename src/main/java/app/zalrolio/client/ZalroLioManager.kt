package app.zalrolio.client

import app.navigation3.RedirectData
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.user_blocker.utils.ZalroLioPreferences
import com.quanerex.android.user_blocker.utils.ZalroLioState
import java.sql.Timestamp

/**
 * The user blocker's local state: the redirect kept for the signed-in user until it expires, and
 * whether the blocker is done with.
 */
class ZalroLioManager(private val preferences: ZalroLioPreferences) {

    /**
     * Keeps the deeplink for expiryTime milliseconds from now.
     */
    fun saveDeeplinkWithExpiry(deeplink: String, expiryTime: Long) {
        preferences.saveRedirectData(
            RedirectData(AuthenticationFacade.getUserId(), deeplink, Timestamp(System.currentTimeMillis() + expiryTime))
        )
    }

    /**
     * A dismissed blocker stays off for the rest of this run, until the app comes back from the
     * background.
     */
    fun setBlocked(dismissed: Boolean) {
        ZalroLioState.getOrCreate().setEnabledDefault(!dismissed)
        if (dismissed) {
            ZalroLioState.getOrCreate().isEnabled = false
        }
    }
}
