/*
 * Launches DrasavelExperimentsForceActivity with a view intent carrying an experiments link. After
 * onCreate alone, it checks the forced variant, the stored device id and the intent the activity
 * starts next.
 */
package com.quanerex.android.drasavel.experiments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.tracking.experiments.ExperimentsHelper;

import com.quanerex.android.drasavel.storage.DrasavelStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The experiments screen: a link forces variants and the device id, then the app goes on to home.
 */
@RunWith(RobolectricTestRunner.class)
public class DrasavelExperimentsForceActivityTest {

    @Test
    public void aForceLinkSetsTheVariantAndDeviceIdThenOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // home_banner=blue names an experiment and its variant; forced_d2id carries the device id
        // that fetchAdId later returns.
        Uri link = Uri.parse("shopapp://drasavel/experiments?home_banner=blue&forced_d2id=d2id-1");

        // Only create() runs, so all of this work happens in onCreate.
        Robolectric.buildActivity(DrasavelExperimentsForceActivity.class, new Intent(Intent.ACTION_VIEW, link)).create();

        assertEquals("blue", ExperimentsHelper.obtain().getVariant(null, "home_banner").getId());
        assertEquals("d2id-1", DrasavelStorageManager.fetchAdId(app));
        assertEquals(Uri.parse("shop://home"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aForceLinkWithATargetLinkOpensThatScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("shopapp://drasavel/experiments?target_link=shopapp://pdf_viewer");

        Robolectric.buildActivity(DrasavelExperimentsForceActivity.class, new Intent(Intent.ACTION_VIEW, link)).create();

        // target_link replaces the home link as the started intent's data.
        assertEquals(Uri.parse("shopapp://pdf_viewer"), shadowOf(app).getNextStartedActivity().getData());
    }
}
