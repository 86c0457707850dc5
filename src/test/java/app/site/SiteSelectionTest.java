package app.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.quanerex.android.commons.core.model.SiteId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage2.SiteIdStorage;

@RunWith(RobolectricTestRunner.class)
public class SiteSelectionTest {

    @Test
    public void theSiteStoredOnTheDeviceIsTheSiteOfTheApp() {
        // SiteConfigurator, started by MainApplication, gave the site manager its data source.
        Context context = ApplicationProvider.getApplicationContext();
        assertNull(SiteIdManager.getInstance().getSiteId());

        new SiteIdStorage(context).setSiteId("MLB");
        assertEquals(SiteId.MLB, SiteIdManager.getInstance().getSiteId());

        // An unknown site is not stored, so the selected one stays.
        new SiteIdStorage(context).setSiteId("XYZ");
        assertEquals(SiteId.MLB, SiteIdManager.getInstance().getSiteId());
    }
}
