/*
 * Checks that the application's startup opens a trace named AppStartup first, and that
 * SiteConfigurator and LocalStorageConfigurator are traced somewhere after it. The test uses
 * reflection to replace the static traceFactory of TraceRegistry with a MetricsSource that records
 * each requested trace name into a shared list. It waits until AppStartupAsync is recorded,
 * restores the saved factory, and then asserts on the recorded names.
 */
package com.quanerex.android.startupinitializer.application;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.quanerex.android.metrics.MetricsListener;
import com.quanerex.android.metrics.MetricsSession;
import metrics.noop.MetricsSource;
import com.quanerex.android.metrics.TraceRegistry;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupApplicationTest {

    @Test
    public void theStartTracesEachConfigurableOfMainApplicationUnderItsName() throws Exception {
        // The list is written from whichever thread starts a trace and read by the polling loop
        // below, so it must tolerate concurrent access.
        final List<String> traces = new CopyOnWriteArrayList<>();
        final Field factory = TraceRegistry.class.getDeclaredField("traceFactory");
        factory.setAccessible(true);
        // The saved factory is put back in the finally block, because the field is static and the
        // recorder would otherwise stay in place for later tests.
        final Object noop = factory.get(null);
        factory.set(null, new MetricsSource() {
            @Override
            public boolean getEnabled() {
                return true;
            }

            @Override
            public MetricsSession startTrace(final String name) {
                traces.add(name);
                return new MetricsSession() {
                    @Override
                    public MetricsListener getListener() {
                        return (key, value) -> { };
                    }

                    @Override
                    public void start() { }

                    @Override
                    public void stop() { }
                };
            }
        });
        try {
            // The wait that follows polls every 100 ms for at most 150 rounds, about 15 seconds,
            // and stops as soon as AppStartupAsync appears.
            ApplicationProvider.getApplicationContext();
            // The tracks are exported eight seconds after the start.
            for (int i = 0; i < 150 && !traces.contains("AppStartupAsync"); i++) {
                Thread.sleep(100);
            }
        } finally {
            factory.set(null, noop);
        }
        // The recorded list is the failure message, so a failing run prints every name in order.
        // Only AppStartup's position is fixed; the two configurators may appear anywhere.
        assertTrue(traces.toString(), traces.get(0).equals("AppStartup")
                && traces.contains("SiteConfigurator") && traces.contains("LocalStorageConfigurator"));
    }
}
