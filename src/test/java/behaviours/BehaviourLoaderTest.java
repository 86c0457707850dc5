/*
 * Creates a bare AbstractActivity subclass and keeps the BehaviourRegistry passed to
 * configureBehaviours. The test checks which behaviours the screen has after creation. It also
 * checks that the event bus behaviour can be neither removed nor added a second time.
 */
package behaviours;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.core.behaviour.eventbus.EventBusWrapperBehaviour;
import com.quanerex.android.commons.crashtracking.CrashTrackBehaviour;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;
import com.quanerex.android.permission.PermissionsBehaviour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import legacy.EventBusFacade;

@RunWith(RobolectricTestRunner.class)
public class BehaviourLoaderTest {

    public static class Screen extends AbstractActivity {
        /**
         * Set in configureBehaviours, so it stays null until the activity is created.
         */
        BehaviourRegistry registry;

        @Override
        protected void configureBehaviours(@NonNull final BehaviourRegistry behaviours) {
            registry = behaviours;
        }

        /**
         * Gives the screen an onEvent handler; the test then expects the screen to be registered
         * with EventBusFacade after creation.
         */
        public void onEvent(final String event) { }
    }

    @Test
    public void everyScreenGetsTheAppWideBehavioursThatCannotBeRemoved() {
        // Only create runs, so the registry and the event bus registration are checked right after
        // creation.
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();

        assertTrue(EventBusFacade.isRegistered(screen));
        EventBusWrapperBehaviour behaviour = screen.registry.getBehaviour(EventBusWrapperBehaviour.class);
        assertNotNull(behaviour);
        assertNotNull(screen.registry.getBehaviour(CrashTrackBehaviour.class));
        assertNotNull(screen.registry.getBehaviour(DrasavelBehaviour.class));
        assertNotNull(screen.registry.getBehaviour(PermissionsBehaviour.class));
        // remove returns false for the event bus behaviour, and add returns false for a second
        // instance of the same class.
        assertFalse(screen.registry.remove(behaviour));
        assertFalse(screen.registry.add(new EventBusWrapperBehaviour()));
    }
}
