/*
 * Opens the search screen for a show_search event with a presenting transition. The event and its
 * tracking data travel as intent extras, and completion is reported right after the screen starts.
 */
package floxsearch;

import android.content.Intent;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxSearchActivity;
import com.quanerex.android.flox.engine.event_data_models.search.ShowSearchData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;

import navigation.IntentOptions;

/**
 * Performs a "show_search" event: opens FloxSearchActivity with the event, which it reads back
 * under "show_search_event".
 */
public class ShowSearchEventPerformer implements EventPerformer<ShowSearchData> {

    @Override
    public void perform(final Flox flox, final FloxEvent<ShowSearchData> event, final PerformerCallback callback) {
        // The intent comes from the flox tracker for the current context, so the tracker's own
        // intent setup is applied as well.
        final Intent intent = flox.getTrackerFor(flox.getContext()).buildIntent(FloxSearchActivity.class,
                new IntentOptions.Builder().setTransition("present").build());
        intent.putExtra("show_search_event", event);
        intent.putExtra("FLOX_TRACKING", event.getTracking());
        // Completion is reported once the activity is started, not when the search screen closes.
        flox.getContext().startActivity(intent);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
