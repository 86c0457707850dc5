package auth.session;

import com.quanerex.android.authentication.Session;

/**
 * Listener that receives the user session.
 */
public interface SessionListener {
    /**
     * Called with the user session.
     *
     * @param session the user session
     */
    void onSession(Session session);
}
