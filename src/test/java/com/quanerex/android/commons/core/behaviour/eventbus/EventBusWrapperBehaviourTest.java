/*
 * Checks that EventBusWrapperBehaviour registers its activity on the shared EventBusFacade bus
 * from onCreate and unregisters it by onDestroy. Screen adds the behaviour and stores the last
 * String delivered to its onEvent, so a post right after create shows whether delivery already
 * works.
 */
package com.quanerex.android.commons.core.behaviour.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.quanerex.android.commons.core.AbstractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import behaviours.BehaviourRegistry;
import legacy.EventBusFacade;

@RunWith(RobolectricTestRunner.class)
public class EventBusWrapperBehaviourTest {

    public static class Screen extends AbstractActivity {
        String received;

        @Override
        protected void configureBehaviours(@NonNull final BehaviourRegistry behaviours) {
            behaviours.add(new EventBusWrapperBehaviour());
        }

        public void onEvent(final String event) {
            received = event;
        }
    }

    @Test
    public void theScreenHearsTheBusFromCreateUntilDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        // Posted after create but before start, so receiving it shows registration happens at
        // create, not at start.
        EventBusFacade.defaultInstance().post("country_updated");
        assertEquals("country_updated", controller.get().received);

        controller.start();
        assertTrue(EventBusFacade.isRegistered(controller.get()));
        // The instance is still reachable after destroy, so isRegistered can confirm the behaviour
        // removed it.
        controller.stop().destroy();
        assertFalse(EventBusFacade.isRegistered(controller.get()));
    }
}
