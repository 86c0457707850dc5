/*
 * Keeps a site id string under the site_id key of the app's default shared preferences.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quanerex.android.commons.core.model.SiteId;

public class SiteIdStorage {

    private final SharedPreferences preferences;

    public SiteIdStorage(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Ids that SiteId.isValidSite rejects are ignored without notice, leaving any earlier value in
     * place.
     */
    public void setSiteId(final String siteId) {
        if (!SiteId.isValidSite(siteId)) {
            return;
        }
        preferences.edit().putString("site_id", siteId).apply();
    }

    /**
     * Returns null until a valid id has been stored.
     */
    public String getSiteId() {
        return preferences.getString("site_id", null);
    }
}
