/*
 * Builds one Gson with the two deserializers, each given a single registered type: modal bricks
 * are read as ModalData and execute_events events as ExecuteEventsData. The tests parse nested
 * JSON and check three things. Registered data comes back typed. Nesting is followed into child
 * bricks and into events held inside event data. Ids and types survive when the data does not.
 */
package com.quanerex.android.flox.networking.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanerex.android.flox.engine.event_data_models.request.ExecuteEventsData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.ModalData;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a server answer becomes events and bricks: each data is read as the class registered for its
 * type, and data of an unregistered type is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class FloxDeserializerTest {

    /**
     * Only modal is registered for bricks, so the child brick of ui_type unknown has no class to
     * be read as.
     */
    private final Map<String, Class<?>> brickTypes = Collections.singletonMap("modal", ModalData.class);
    private final Map<String, Class<?>> eventTypes = Collections.singletonMap("execute_events", ExecuteEventsData.class);

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(FloxEvent.class, new EventDeserializer("flox", eventTypes))
            .registerTypeAdapter(FloxBrick.class, new BrickDeserializer("flox", brickTypes))
            .create();

    @Test
    public void readsNestedBricksWithTheirRegisteredData() {
        final FloxBrick brick = gson.fromJson("{\"id\":\"m\",\"ui_type\":\"modal\",\"data\":{\"title\":\"Hi\"},"
                + "\"bricks\":[{\"id\":\"x\",\"ui_type\":\"unknown\",\"data\":{\"a\":1}}]}", FloxBrick.class);
        // Lets anything posted to the main looper during parsing run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hi", ((ModalData) brick.getData()).getTitle());
        final FloxBrick child = (FloxBrick) brick.getBricks().get(0);
        assertEquals("x", child.getId());
        // The unregistered child keeps its id, but its data comes back null.
        assertNull(child.getData());
    }

    @Test
    public void readsEventsInsideEventData() {
        final FloxEvent event = gson.fromJson("{\"type\":\"execute_events\",\"data\":{\"events\":["
                + "{\"id\":\"1\",\"type\":\"back\",\"data\":{}}]}}", FloxEvent.class);

        // The inner event is read through the same Gson, so it is a FloxEvent; back is not
        // registered, so its type and id stay while its data is null.
        final FloxEvent inner = ((ExecuteEventsData) event.getData()).getEvents().get(0);
        assertEquals("back", inner.getType());
        assertEquals("1", inner.getId());
        assertNull(inner.getData());
    }
}
