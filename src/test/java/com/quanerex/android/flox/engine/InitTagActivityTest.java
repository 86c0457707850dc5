package com.quanerex.android.flox.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The screen an "exit" event opens: it clears the screens above it and closes at once, so the
 * flow's caller shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTagActivityTest {

    @Test
    public void startClearsTheScreensAboveAndTheScreenClosesItself() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InitTagActivity.start(host);
        final Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(InitTagActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        final Activity activity = Robolectric.buildActivity(InitTagActivity.class, started).setup().get();
        assertTrue(activity.isFinishing());
    }
}
