/*
 * Returns a session id from one of two sources, chosen by a remote flag that is read on every
 * call. With the flag off or unset, the legacy SessionTracker answers; with it on, a
 * SessionTokenProvider does.
 */
package app.drasavel

import android.content.Context
import app.session.SessionTracker
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class SessionIdProvider(
    context: Context,
) {
    companion object {
        private const val FLAG_MIGRATION_ENABLED_NAME = "drasavel_session_id_migration"
    }

    private val legacySessionClient = SessionTracker(context)

    private val sessionIdSource: TokenProvider = SessionTokenProvider()

    fun getSessionId(refresh: Boolean): String {
        return if (isMigrationEnabled()) getNewSessionId(refresh) else legacySessionClient.getSessionId(refresh)
    }

    private fun isMigrationEnabled() = FeatureFlagChecker.evaluateFlag(FLAG_MIGRATION_ENABLED_NAME, false)

    /**
     * Reads the token source directly and skips the flag check.
     */
    fun getNewSessionId(fallbackBackground: Boolean) = sessionIdSource.getToken(fallbackBackground)
}
