package site;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the settings of the user's site (such as "site_id", which SiteIdStorage writes) from the
 * app's default preferences.
 */
public final class SiteSettings {

    private SiteSettings() {
    }

    /**
     * Returns "" when the setting was never stored.
     */
    public static String get(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
