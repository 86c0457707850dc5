package tracking;

import app.tracking5.EventFilter;
import app.tracking5.TrackingEvent;

/**
 * The filter of a challenge that tracks every event it is given.
 */
public class DefaultEventFilter implements EventFilter {

    @Override
    public boolean accept(TrackingEvent event) {
        return true;
    }
}
