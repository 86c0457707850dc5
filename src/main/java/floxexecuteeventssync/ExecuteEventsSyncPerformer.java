package floxexecuteeventssync;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.request.ExecuteEventsData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;

/**
 * Performs an "execute_events_sync" event: dispatches the events it carries in order, each without
 * waiting for the one before to complete.
 */
public class ExecuteEventsSyncPerformer implements EventPerformer<ExecuteEventsData> {

    @Override
    public void perform(final Flox flox, final FloxEvent<ExecuteEventsData> event, final PerformerCallback callback) {
        if (event.getData() != null) {
            flox.dispatchEvents(event.getData().getEvents());
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
