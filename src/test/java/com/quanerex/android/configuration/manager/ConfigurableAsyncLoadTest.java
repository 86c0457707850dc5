/*
 * Checks that the application's start runs configure on a ConfigurableAsync implementation listed
 * for service loading. Listed counts a shared latch down when it is configured, and the test waits
 * up to ten seconds for that, since the call may come from another thread.
 */
package com.quanerex.android.configuration.manager;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurableAsyncLoadTest {

    /** Listed in this test's META-INF/services file for ConfigurableAsync. */
    public static final class Listed implements ConfigurableAsync {
        static final CountDownLatch configured = new CountDownLatch(1);

        @Override
        public Object configure(Context context, Continuation<? super Unit> continuation) {
            configured.countDown();
            // Returning Unit.INSTANCE from Java ends this suspend function at once, without
            // suspending.
            return Unit.INSTANCE;
        }
    }

    @Test
    public void theAppStartConfiguresEachListedConfigurableAsync() throws Exception {
        ApplicationProvider.getApplicationContext();
        assertTrue(Listed.configured.await(10, TimeUnit.SECONDS));
    }
}
