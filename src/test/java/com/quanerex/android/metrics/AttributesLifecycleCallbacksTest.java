/*
 * Checks that creating a trace while an activity is resumed records that screen's package as an
 * attribute. By reflection, the test replaces TraceRegistry's static traceFactory with an enabled
 * MetricsSource. That source's sessions send every attribute put on their listener into a map. The
 * test creates one trace, then puts the original factory back in a finally block, so a failing
 * createTrace cannot leave the replacement installed.
 */
package com.quanerex.android.metrics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.valdatec.RBAWebViewActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import metrics.noop.MetricsSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's activity callbacks: a trace created while a screen is in front carries its package.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributesLifecycleCallbacksTest {

    @Test
    public void traceCarriesThePackageOfTheScreenInFront() throws Exception {
        // setup resumes the activity, which makes it the screen in front when the trace is
        // created.
        Robolectric.buildActivity(RBAWebViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://home"))).setup();
        Map<String, String> attributes = new HashMap<>();
        Field factory = TraceRegistry.class.getDeclaredField("traceFactory");
        factory.setAccessible(true);
        // The field is static, so get and set take null as the receiver.
        Object noop = factory.get(null);
        factory.set(null, new MetricsSource() {
            @Override
            public boolean getEnabled() {
                return true;
            }

            @Override
            public MetricsSession startTrace(String name) {
                return new MetricsSession() {
                    @Override
                    public MetricsListener getListener() {
                        // The method reference turns the listener into a direct write of each
                        // attribute's key and value into the map.
                        return attributes::put;
                    }

                    @Override
                    public void start() { }

                    @Override
                    public void stop() { }
                };
            }
        });
        try {
            TraceRegistry.createTrace("home");
        } finally {
            factory.set(null, noop);
        }
        // The expected value is the package of the activity class set up above.
        assertEquals("com.valdatec", attributes.get("screen.package"));
    }
}
