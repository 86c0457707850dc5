/*
 * Builds FloxBrick trees with a helper. It checks addBricks on a parent that has listeners, then
 * findBrickById over a three-level tree.
 */
package com.quanerex.android.flox.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The brick tree an "append" or "update_bricks" event changes: new bricks are appended, known ids
 * replace the brick in place, and the listeners hear of both.
 */
@RunWith(RobolectricTestRunner.class)
public class FloxBrickTest {

    private static FloxBrick<Object> brick(final String id, final FloxBrick... children) {
        // Children go into a resizable ArrayList, since Arrays.asList alone gives a fixed-size
        // list.
        return new FloxBrick.FloxBrickBuilder<>().withBricks(new ArrayList<>(Arrays.asList(children))).build(id, "text");
    }

    @Test
    public void addBricksAppendsNewIdsAndReplacesKnownOnes() {
        final FloxBrick<Object> first = brick("a");
        final FloxBrick<Object> list = brick("list", first, brick("b"));
        final List<FloxBrick> appended = new ArrayList<>();
        final List<FloxBrick> reloaded = new ArrayList<>();
        // The append listener takes each list of appended bricks, and the reload listener takes
        // each replaced brick.
        list.setAppendListener(appended::addAll);
        list.setReloadListener(reloaded::add);

        final FloxBrick<Object> newA = brick("a");
        final FloxBrick<Object> c = brick("c");
        // "a" matches an existing child id, while "c" is new.
        list.addBricks(Arrays.asList(newA, c));

        assertEquals(Arrays.asList("a", "b", "c"), ids(list.getBricks()));
        // The replacement keeps index 0 and is the new instance itself.
        assertSame(newA, list.getBricks().get(0));
        // An appended brick gets the receiving brick as its parent.
        assertSame(list, c.getParent());
        assertEquals(Arrays.asList("c"), ids(appended));
        // Only the appended "c" reaches the append listener, and only the replaced "a" reaches the
        // reload listener.
        assertEquals(Arrays.asList("a"), ids(reloaded));
    }

    @Test
    public void findBrickByIdSearchesTheWholeTree() {
        final FloxBrick<Object> deep = brick("deep");
        final FloxBrick<Object> root = brick("root", brick("a", brick("a1", deep)), brick("b"));

        // The search reaches a grandchild's child; an unknown id and a null id both give null.
        assertSame(deep, root.findBrickById("deep"));
        assertEquals(null, root.findBrickById("missing"));
        assertEquals(null, root.findBrickById(null));
    }

    private static List<String> ids(final List<FloxBrick> bricks) {
        final List<String> ids = new ArrayList<>();
        for (final FloxBrick brick : bricks) {
            ids.add(brick.getId());
        }
        return ids;
    }
}
