/*
 * Runs ZalroLioRedirectWorker synchronously against the RequiredActionsServer that RequiredActions
 * supplies, then reads the shared ZalroLioState from getOrCreate. The server object is held for
 * the whole class, and nothing here resets what a test sets on it between tests. The shield test
 * posts shields through the app's repository, so it checks the server's completion rules as well
 * as the worker.
 */
package com.quanerex.android.user_blocker.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.quanerex.android.user_blocker.RequiredActions;
import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody;
import com.quanerex.android.user_blocker.utils.ZalroLioState;

import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.UserBlockerInjector;
import stubs.userblocker.RequiredActionsServer;

/**
 * The redirect worker asks the user blocker's server whether the user is blocked and turns the
 * blocker on or off; completing the flow's shield lets the user through.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalroLioRedirectWorkerTest {

    /**
     * Fetched once when the class loads; each test adds required flows to it with block.
     */
    private static final RequiredActionsServer server = RequiredActions.getServer();

    @Before
    public void connect() {
        // Runs before each test, since Robolectric gives each test a new application.
        RequiredActions.connect(RuntimeEnvironment.getApplication());
    }

    private static ListenableWorker.Result runWorker() {
        // Builds the parameters by hand: empty input data, no tags, and zero counts. The executor
        // Runnable::run runs anything submitted to it on the calling thread.
        final WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // Calling doWork directly bypasses WorkManager, so the result comes back on this thread
        // with no scheduling or retries.
        return new ZalroLioRedirectWorker(RuntimeEnvironment.getApplication(), params).doWork();
    }

    @Test
    public void aBlockedUserTurnsTheBlockerOn() {
        // The server reports the kyc flow as required; the run must switch the blocker from off to
        // on.
        server.block("kyc", "Verify your identity");
        ZalroLioState.getOrCreate().isEnabled = false;

        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(ZalroLioState.getOrCreate().isEnabled);
    }

    @Test
    public void completingTheShieldDismissesTheBlocker() throws Exception {
        // Each flow is blocked before its shield is posted, and each post must succeed.
        server.block("tos", "Accept the terms");
        assertTrue(UserBlockerInjector.INSTANCE.getRepository(RuntimeEnvironment.getApplication())
                .postShield("tos", new ShieldBody(true)).execute().isSuccessful());
        server.block("kyc", "unused");
        assertTrue(UserBlockerInjector.INSTANCE.getRepository(RuntimeEnvironment.getApplication())
                .postShield("kyc", new ShieldBody(true)).execute().isSuccessful());

        // With both shields completed, the run turns the blocker off.
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertFalse(ZalroLioState.getOrCreate().isEnabled);
        // Posting the tos shield again is refused, because completion removed that flow.
        assertFalse(UserBlockerInjector.INSTANCE.getRepository(RuntimeEnvironment.getApplication())
                .postShield("tos", new ShieldBody(true)).execute().isSuccessful());
    }
}
