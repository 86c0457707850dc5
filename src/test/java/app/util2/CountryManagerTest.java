/*
 * Sets a site through CountryManager's static calls, or passes null so the stored site is used.
 * The tests then read back the country config and locale. A site found in the app's country list
 * gets full data, while a missing site keeps only its id.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.storage2.SiteIdStorage;

import com.quanerex.android.commons.core.model.CountryConfig;
import com.quanerex.android.commons.core.model.SiteId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void theSelectedSiteGetsItsCountryFromTheAppsCountryList() {
        // MLB is in the list, so its config carries the site domain, and the locale becomes pt-BR.
        CountryManager.setCountry(SiteId.MLB, context);

        CountryConfig config = CountryManager.getCountryConfig(context);
        assertEquals(SiteId.MLB, config.getSiteId());
        assertEquals("valdatec.com.br", config.getSiteDomain());
        assertEquals(new Locale("pt", "BR"), CountryManager.getLocale());
    }

    @Test
    public void aSiteMissingFromTheListGetsAnEmptyCountry() {
        // MCO is not in the list: the config keeps the site id, but its domain is null.
        CountryManager.setCountry(SiteId.MCO, context);

        CountryConfig config = CountryManager.getCountryConfig(context);
        assertEquals(SiteId.MCO, config.getSiteId());
        assertNull(config.getSiteDomain());
    }

    @Test
    public void aStoredSiteMissingFromTheListIsKeptWhenNoSiteIsGiven() {
        // The site is stored before null is passed, so setCountry falls back to the stored MCO
        // even though MCO is missing from the list.
        new SiteIdStorage(context).setSiteId("MCO");
        CountryManager.setCountry(null, context);

        assertEquals(SiteId.MCO, CountryManager.getCountryConfig(context).getSiteId());
    }
}
