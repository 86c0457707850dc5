/*
 * Checks under Robolectric that opening the home screen through its deep link logs exactly one
 * screen-view hit under the "GAv4" log tag, and logs none when the saved config sets the site's
 * rate to zero or when no site is set. Each test writes the site and the saved config into the
 * default shared preferences, opens the activity, and then reads back the logged hit lines.
 */
package com.valdatec.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.valdatec.RBAWebViewActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Screen tracking: the home screen sends its screen view to the site's tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class GAWrapperTest {

    @Before
    public void clearLog() {
        // ShadowLog keeps its lines across tests in one process, so clearing it first lets each
        // test count only its own hits.
        ShadowLog.clear();
    }

    private static void settings(String site, String gaconfig) {
        // commit writes synchronously, so both values are stored before the activity is built and
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("site_id", site).putString("gaconfig", gaconfig).commit();
    }

    private static List<String> hits() {
        return ShadowLog.getLogsForTag("GAv4").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void showHome() {
        // setup runs the activity through create, start and resume to visible before any hit is
        // read.
        Robolectric.buildActivity(RBAWebViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://home"))).setup();
    }

    @Test
    public void homeScreenViewGoesToTheSiteTracker() {
        settings("MLA", "");
        showHome();
        List<String> hits = hits();
        assertEquals(1, hits.size());
        // The hit line is also the failure message, so a mismatch prints the whole line that was
        // sent.
        assertTrue(hits.get(0), hits.get(0).contains("&cd=/HOME/MAIN/"));
        assertTrue(hits.get(0), hits.get(0).contains("&tid=UA-00000000-1"));
        assertTrue(hits.get(0), hits.get(0).contains("&t=screenview"));
    }

    @Test
    public void savedConfigSetsTheSiteSampleRate() {
        // The site's metric has the value 0.0 in the saved config, which must drop every hit for
        // this site.
        settings("MLB", "{\"metrics\":{\"valdatec_mlb\":{\"value\":0.0,\"enabled\":true,\"active\":true}}}");
        showHome();
        assertTrue(hits().isEmpty());
    }

    @Test
    public void withoutASiteNothingIsSent() {
        settings("", "");
        showHome();
        assertTrue(hits().isEmpty());
    }
}
