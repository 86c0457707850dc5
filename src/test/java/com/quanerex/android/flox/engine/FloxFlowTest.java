/*
 * Runs a flow against a local FloxFlowServer: a request event is dispatched, the answer is
 * delivered on the main looper, and the test polls that looper until the flow starts a screen or
 * registers an error brick. Rest client settings belong to the whole process. Each test therefore
 * swaps in settings whose callbacks are posted to a main-looper Handler, then writes the earlier
 * ones back. The first test walks the started FloxActivity's views for the server's texts; the
 * second checks that the error brick's retry holds the very request that failed.
 */
package com.quanerex.android.flox.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.error.ErrorBrickData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.singleton.RestClientFactory;
import app.singleton.ClientSettings;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;

import floxserver.FloxFlowServer;

/**
 * A flow's request event fetches its first screen from the flow server; the answer registers the
 * brick and renders it in a FloxActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FloxFlowTest {

    /**
     * The settings active before this test, which restoreSettings writes back.
     */
    private ClientSettings previous;

    /**
     * Answers reach the flow on the main thread, as the app's rest client settings have them
     * (Retrofit only does that by itself on a device).
     */
    @Before
    public void answerOnTheMainThread() {
        previous = RestClientFactory.getClientSettings();
        final Handler main = new Handler(Looper.getMainLooper());
        RestClientFactory.init(new ClientSettings() {
            public List<CallAdapter.Factory> getCallAdapterFactories() { return Collections.emptyList(); }
            public List<Converter.Factory> getConverterFactories() { return Collections.emptyList(); }
            // No base URL here: each test's Flox gets the server's address through setBaseUrl.
            public HttpUrl getBaseUrl() { return null; }
            public Call.Factory getCallFactory() { return new OkHttpClient(); }
            public boolean isCallbackOnMain() { return true; }
            // Callbacks are posted to the main looper instead of run at once, so they only run
            // when a test idles that looper; this is why every wait below idles on each poll.
            public Executor getCallbackExecutor() { return main::post; }
        });
    }

    /**
     * The settings are the whole process's, so the ones from before this test come back.
     */
    @After
    public void restoreSettings() throws ReflectiveOperationException {
        // Written through reflection because the field is private and static; set(null, ...) puts
        // the earlier value back as it was, without going through init.
        final Field settings = RestClientFactory.class.getDeclaredField("clientSettings");
        settings.setAccessible(true);
        settings.set(null, previous);
    }

    @Test
    public void aRequestedFlowRendersItsFirstBrickFromTheServer() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (FloxFlowServer server = new FloxFlowServer()) {
            final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            final Flox flox = new Flox.FloxBuilder(host, "demo").setBaseUrl(server.url()).build();
            final FloxEvent<?> request = flox.getAnalyticsInfo().fromJson(
                "{\"type\":\"request\",\"data\":{\"path\":\"signup/start\",\"method\":\"get\"}}", FloxEvent.class);

            flox.dispatchEvent(request);
            // Polls because the answer comes back from another thread and then waits in the main
            // looper's queue.
            final Intent started = awaitStartedActivity(host);

            assertEquals(FloxActivity.class.getName(), started.getComponent().getClassName());
            final FloxActivity screen = Robolectric.buildActivity(FloxActivity.class, started).setup().get();
            // Every TextView under the content view, in tree order; the list is also the assertion
            // message, so a miss shows what was on screen.
            final List<String> texts = texts(screen.findViewById(android.R.id.content), new ArrayList<>());
            assertTrue(texts.toString(), texts.contains("signup: start"));
            // The method sent as get shows as GET, with visit 1 for the first call to this server.
            assertTrue(texts.toString(), texts.contains("GET visit 1"));
        }
    }

    @Test
    public void aRequestTheServerRefusesLeavesAnErrorScreenWhoseButtonRetriesIt() throws Exception {
        try (FloxFlowServer server = new FloxFlowServer()) {
            final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            final Flox flox = new Flox.FloxBuilder(host, "demo").setBaseUrl(server.url()).build();
            final FloxEvent<?> request = flox.getAnalyticsInfo().fromJson(
                "{\"type\":\"request\",\"data\":{\"path\":\"no/such/step\",\"method\":\"get\"}}", FloxEvent.class);

            flox.dispatchEvent(request);
            FloxBrick<ErrorBrickData> error = null;
            // Up to 100 polls 50 ms apart, about five seconds; the loop stops as soon as the flow
            // holds a brick with id default_error.
            for (int i = 0; i < 100 && error == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                error = flox.getBrick("default_error");
                Thread.sleep(50);
            }

            assertNotNull("no error screen", error);
            // The error button's action holds the retry: first a hide_overlay event, then the
            // original request object itself, not an equal copy.
            final List<FloxEvent> retry = error.getData().getAction().getEvents();
            assertEquals("hide_overlay", retry.get(0).getType());
            assertSame(request, retry.get(1));
        }
    }

    private static Intent awaitStartedActivity(final AppCompatActivity host) throws InterruptedException {
        // Same five-second budget as the error wait; getNextStartedActivity takes the intent off
        // the queue, so a found intent is returned at once.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            final Intent started = Shadows.shadowOf(host).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        // Reached only after every poll came back empty; asserting null as not-null always fails,
        // with this message.
        assertNotNull("no screen was started", null);
        return null;
    }

    /**
     * Depth-first: a TextView adds its text, a ViewGroup recurses into each child in order, and
     * any other view adds nothing; found is filled in place and returned.
     */
    private static List<String> texts(final View view, final List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
