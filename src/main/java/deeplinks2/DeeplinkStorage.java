package deeplinks2;

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinkLocalStorage;

import java.util.Date;

/**
 * Holds the last deeplink, the session id, the local storage data and the date they were saved.
 * clear() discards them.
 */
public interface DeeplinkStorage {

    /**
     * Set and save last deeplink.
     *
     * @param deeplink last deeplink set.
     */
    void setLastDeeplink(String deeplink);

    /**
     * get Last deeplink
     *
     * @return deeplink
     */
    String getLastDeeplink();

    /**
     * Set and save session Id.
     *
     * @param sessionId session Id set.
     */
    void setSessionId(String sessionId);

    /**
     * Get local Stored data
     *
     * @return DeeplinkLocalStorage data stored.
     */
    DeeplinkLocalStorage getLocalStorage();

    /**
     * Set and save the local stored data
     *
     * @param localStorage data stored.
     */
    void setLocalStorage(DeeplinkLocalStorage localStorage);

    /**
     * Get session Id
     *
     * @return sessionId session Id set
     */
    String getSessionId();

    /**
     * Get saved date
     *
     * @return Date last saved
     */
    Date getSavedDate();

    /**
     * Clear that was saved.
     */
    void clear();
}
