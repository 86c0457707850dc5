/*
 * Holds the app-wide country setup: a lazily loaded map of CountryConfig by SiteId and the
 * currently selected config. setCountry picks a site id, either the one given, which it persists,
 * or the stored one, then looks up its config and announces the result on three event channels.
 * getCountryConfig calls setCountry with null on first use, while getLocale reads the selection
 * without locking and falls back to the device default.
 */
package app.util2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.events2.EventBus;
import app.loader.ResourceLoader;
import app.storage2.SiteIdStorage;
import app.typetoken.TypeToken;

import com.quanerex.android.commons.core.model.CountryConfig;
import com.quanerex.android.commons.core.model.SiteId;
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry;

import legacy.EventBusFacade;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CountryManager {

    /**
     * Volatile so the unlocked read in getLocale sees configs written under the class lock.
     */
    private static volatile CountryConfig currentConfig;
    /**
     * Guarded by the class lock; left null when loading fails, so the next getCountries call tries
     * again.
     */
    private static Map<SiteId, CountryConfig> countriesCache;

    public synchronized static Map<SiteId, CountryConfig> getCountries(
            Context context) {
        if (countriesCache == null) {
            loadCountries(context);
        }
        return countriesCache;
    }

    public synchronized static CountryConfig getCountryConfig(Context context) {
        if (currentConfig == null) {
            // Reentrant, since setCountry takes the same class monitor; the null id makes it use
            // the stored site id.
            setCountry(null, context);
        }
        return currentConfig;
    }

    public static Locale getLocale() {
        final CountryConfig config = currentConfig;
        if (config != null && config.getLocale() != null) {
            return config.getLocale();
        }

        return Locale.getDefault();
    }

    private static void loadCountries(Context context) {
        try {
            //noinspection unchecked
            final Type type = new TypeToken<HashMap<SiteId, CountryConfig>>() {
            }.getType();
            countriesCache =
                    (Map<SiteId, CountryConfig>) ResourceLoader
                            .load("commons_core_countries_config_dynamic", type, context);
        } catch (Exception exception) {
            Log.e("CountryConfigManager", "Error while parsing the countries", exception);
        }
    }

    public synchronized static void setCountry(SiteId siteId, Context context) {

        final SiteIdStorage storage = new SiteIdStorage(context);

        SiteId finalSiteId;
        // With no id given, the persisted id is read back and may still be null; a given id is
        // saved as its string form.
        if (siteId == null) {
            finalSiteId = SiteId.valueOfCheckingNullability(storage.getSiteId());
        } else {
            finalSiteId = siteId;
            storage.setSiteId(siteId.toString());
        }

        final Map<SiteId, CountryConfig> countries = getCountries(context);
        // Example: a stored id missing from the map yields a new CountryConfig holding only that
        // id, so currentConfig ends up non-null either way.
        if (finalSiteId != null && countries != null && countries.get(finalSiteId) != null) {
            currentConfig = countries.get(finalSiteId);
        } else {
            final CountryConfig fallback = new CountryConfig();
            fallback.setId(finalSiteId);
            currentConfig = fallback;
        }

        final SiteId selectedSiteId = currentConfig == null ? null : currentConfig.getSiteId();
        EventBusFacade.defaultInstance().post(new CountryUpdatedEvent(selectedSiteId));

        final Bundle b2 = new Bundle();
        // The site goes out as name(), or as an empty string when no id is selected.
        b2.putString("site", selectedSiteId != null ? selectedSiteId.name() : "");
        EventBus.post("country_updated", b2);
        DispatcherRegistry.publish("country_updated", b2);
    }
}
