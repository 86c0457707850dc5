/*
 * Exercises MultiStackNavigator directly by pushing tags onto numbered stacks, each push with an
 * optional group name. The tests read the tags back by peeking, by index, by popping, and after a
 * save to and restore from a Bundle. Each test builds its own navigator, so no state carries over
 * between tests.
 */
package app.navstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.Arrays;
import java.util.EmptyStackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab bar's stacks of fragment tags: one per tab, with named groups of screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiStackNavigatorTest {

    @Test
    public void keepsOneStackPerTabAndPopsToItsRoot() {
        MultiStackNavigator stacks = new MultiStackNavigator();
        // Three tags go on stack 0 and one on stack 1; pushing to one stack leaves the other
        // untouched.
        stacks.pushTag("home", 0, null);
        stacks.pushTag("list", 0, null);
        stacks.pushTag("detail", 0, null);
        stacks.pushTag("cart", 1, null);

        assertEquals("detail", stacks.peekTop(0));
        assertEquals("home", stacks.tagAt(0, 0));
        // popUntilRoot removes every tag above the bottom one and returns them top first, leaving
        // home.
        assertEquals(Arrays.asList("detail", "list"), stacks.popUntilRoot(0));
        assertEquals("home", stacks.peekTop(0));
        assertEquals("cart", stacks.peekTop(1));
        // Stack 2 was never pushed to and reads as empty.
        assertTrue(stacks.isGroupEmpty(2));
    }

    @Test
    public void screensOfOneNamedGroupLeaveTogether() {
        MultiStackNavigator stacks = new MultiStackNavigator();
        stacks.pushTag("home", 0, null);
        // step1 and step2 share the group checkout, while home has no group.
        stacks.pushTag("step1", 0, "checkout");
        stacks.pushTag("step2", 0, "checkout");

        // groupDepth counts the 2 tags of the top group, not the 3 tags on the stack.
        assertEquals(2, stacks.groupDepth(0));
        // A request for 5 returns only the 2 checkout tags, top first, and home stays on the
        // stack.
        assertEquals(Arrays.asList("step2", "step1"), stacks.popTags(0, 5));
        assertEquals("home", stacks.peekTop(0));
    }

    @Test
    public void restoresTheStacksThatItSaved() {
        MultiStackNavigator stacks = new MultiStackNavigator();
        stacks.pushTag("home", 0, null);
        stacks.pushTag("step1", 0, "checkout");
        Bundle state = new Bundle();
        // saveState writes into the Bundle; a fresh navigator rebuilds from it through
        // restoreState.
        stacks.saveState(state);

        MultiStackNavigator restored = new MultiStackNavigator();
        restored.restoreState(state);

        // The restored stack keeps its order, with step1 above home.
        assertEquals("step1", restored.popTag(0));
        assertEquals("home", restored.peekTop(0));
    }

    @Test
    public void anEmptyOrUnknownStackHasNothingToGive() {
        MultiStackNavigator stacks = new MultiStackNavigator();

        assertNull(stacks.peekTop(0));
        // A stack index that was never used gives an empty string instead of throwing.
        assertEquals("", stacks.tagAt(7, 0));
        // Popping an empty stack throws EmptyStackException, whereas peekTop on the same stack
        // returns null.
        assertThrowsEmpty(() -> stacks.popTag(0));
        stacks.pushTag("home", 0, null);
        stacks.clear();
        // After clear, the navigator still reports 5 groups, and group 0 is empty.
        assertEquals(5, stacks.groupCount());
        assertTrue(stacks.isGroupEmpty(0));
    }

    /**
     * Returns only if the call throws EmptyStackException. Any other exception propagates, and a
     * normal return fails with an AssertionError.
     */
    private static void assertThrowsEmpty(Runnable call) {
        try {
            call.run();
        } catch (EmptyStackException expected) {
            return;
        }
        throw new AssertionError("expected an EmptyStackException");
    }
}
