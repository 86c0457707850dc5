/*
 * Checks that CrashTracker forwards exceptions and breadcrumbs to Bugsnag with no setup in the
 * test, and what CrashTrackConfig.Builder enables by default. An onError callback collects each
 * event before delivery, so the test can compare it with the exception passed in.
 */
package com.quanerex.android.commons.crashtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bugsnag.android.Breadcrumb;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Event;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BugsnagConfiguratorTest {

    @Test
    public void exceptionsAndBreadcrumbsLoggedThroughCrashTrackerReachBugsnagFromTheStart() {
        final List<Event> notified = new ArrayList<>();
        // Returning false keeps the event from being delivered.
        Bugsnag.addOnError(event -> notified.add(event) && false);
        final TrackableException exception = new TrackableException("Failure sending track to backend");

        CrashTracker.logException(exception);
        CrashTracker.logBreadcrumb("WEBKIT_EXTRAS");

        // assertSame shows the event carries the very exception object that was logged.
        assertSame(exception, notified.get(0).getOriginalError());
        final List<Breadcrumb> breadcrumbs = Bugsnag.getBreadcrumbs();
        // Only the newest breadcrumb is checked, because the list may already hold earlier ones.
        assertEquals("WEBKIT_EXTRAS", breadcrumbs.get(breadcrumbs.size() - 1).getMessage());
    }

    @Test
    public void reportingFollowsItsOwnFlagWhileSessionTrackingAndAnrDetectionStayOff() {
        final CrashTrackConfig config = new CrashTrackConfig.Builder("default", null).build();

        assertTrue(config.enabled);
        assertFalse(config.sessionTracking);
        assertFalse(config.anrDetection);
    }
}
