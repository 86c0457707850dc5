package tracking

import com.quanerex.android.drasavel.Drasavel

/**
 * Tracks that the authentication library started, with the client id and the origin that started
 * it.
 */
class AuthInitTracker {

    fun track(clientId: String, origin: String?) {
        Drasavel.eventBuilder(PATH)
            .putValue(CLIENT_ID, clientId)
            .putValue(ORIGIN, origin)
            .send()
    }

    private companion object {
        const val PATH = "/authentication/init"
        const val CLIENT_ID = "client_id"
        const val ORIGIN = "origin"
    }
}
