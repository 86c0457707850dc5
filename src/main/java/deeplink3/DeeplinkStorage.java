package deeplink3;

import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinkLocalStorage;

import java.util.Date;

/**
 * Read and write access to the referrer and the deeplink local storage.
 */
public interface DeeplinkStorage {

    String getReferrer();

    void setReferrer(String referrer);

    void clear();

    DeeplinkLocalStorage getLocalStorage();

    String getCurrentDeeplink();

    Date getLastUpdated();

    void setLocalStorage(DeeplinkLocalStorage localStorage);
}
