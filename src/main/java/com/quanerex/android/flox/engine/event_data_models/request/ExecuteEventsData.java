/*
 * Serializable holder for a list of FloxEvent objects. With no setter and no constructor argument,
 * only deserialization fills the list, and getEvents returns it as stored, possibly null.
 */
package com.quanerex.android.flox.engine.event_data_models.request;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.io.Serializable;
import java.util.List;

@Model
public class ExecuteEventsData implements Serializable {

    private static final long serialVersionUID = 1033814714949243138L;

    private List<FloxEvent> events;

    public List<FloxEvent> getEvents() {
        return events;
    }
}
