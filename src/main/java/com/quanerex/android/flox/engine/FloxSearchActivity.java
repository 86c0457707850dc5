/*
 * Search step of a Flox flow. The intent extras carry the flox id, module names, transition mode,
 * the show-search event and tracking data. onCreate restores these, takes the initial query from
 * the event, configures tracking, and applies the open transition and an optional background
 * colour. Each onResume fetches the live Flox by id. On submit, the activity stores the text in
 * Flox storage, finishes and dispatches the event's search event.
 */
package com.quanerex.android.flox.engine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.annotation.NonNull;

import behaviours.BehaviourRegistry;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.normal.ActionBarBehaviour;
import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.crashtracking.CrashTrackBehaviour;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.FloxTransition;
import com.quanerex.android.flox.engine.event_data_models.search.ShowSearchData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import com.quanerex.android.flox.engine.tracking.ActivityCrashContext;
import com.quanerex.android.flox.engine.tracking.FloxTracking;
import com.quanerex.android.flox.engine.widgets.search.SearchView;

/**
 * The {@link Activity} displayed to perform a contextual search in a predefined order to
 * filter items.
 */
public class FloxSearchActivity extends AbstractActivity implements SearchView.QueryListener {

    private Flox flox;
    private FloxEvent<ShowSearchData> showSearchEvent;
    private String floxId;
    private String floxModule;
    private String trackModule;
    private String mode;
    private String query;
    private FloxTracking tracking;

    /**
     * Restores the state from the given bundle.
     */
    private void restoreState(final Bundle state) {
        floxId = state.getString("FLOX_ID");
        floxModule = state.getString("FLOX_MODULE");
        trackModule = state.getString("FLOX_TRACK_MODULE");
        // Falls back to "none" when absent; this mode value is what FloxTransition receives for
        // both the open and close transitions.
        mode = state.getString("MODE", "none");
        showSearchEvent = (FloxEvent<ShowSearchData>) state.getSerializable("show_search_event");
        tracking = (FloxTracking) state.getSerializable("FLOX_TRACKING");
    }

    @Override
    public void onQuerySubmitted(String text) {
        final ShowSearchData data = showSearchEvent.getData();
        // With no search data, submitting does nothing and the activity stays open.
        if (null != data) {
            final FloxStorage storage = flox.getStorage();
            // The submitted text is stored under the key named by the event, so later readers of
            // this Flox's storage can find it.
            storage.put(data.getStorageKey(), text);
            // finish only schedules the close, so the search event below is still dispatched on
            // this instance's Flox.
            finish();
            FloxEvent event = data.getSearchEvent();
            if (null != event) {
                flox.dispatchEvent(event);
            }
        }
    }

    @SuppressLint({ "CheckResult", "RestrictedApi" })
    @Override
    protected void configureBehaviours(@NonNull final BehaviourRegistry behaviourRegistry) {
        super.configureBehaviours(behaviourRegistry);

        // Replace any previously registered action bar behaviour.
        final ActionBarBehaviour actionBarBehaviour = behaviourRegistry.getBehaviour(ActionBarBehaviour.class);
        if (actionBarBehaviour != null) {
            behaviourRegistry.remove(actionBarBehaviour);
        }

        final ActionBarBehaviour delegate = new ActionBarBehaviour.Builder()
                .withAction(ActionBarComponent.Action.BACK)
                .build();
        behaviourRegistry.add(delegate);

        // When crash tracking is registered, its reports take context from this activity.
        final CrashTrackBehaviour crashTrackBehaviour = behaviourRegistry.getBehaviour(CrashTrackBehaviour.class);
        if (crashTrackBehaviour != null) {
            crashTrackBehaviour.setCrashInfoProvider(new ActivityCrashContext(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which closes the activity, so the transition chosen for
        // mode applies to that close.
        FloxTransition.overrideCloseTransition(mode, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flox_searchview_activity_layout);

        // On a first launch the state comes from the intent extras, and the query starts as the
        // event's value, or null when the event has no data.
        if (null == savedInstanceState) {
            restoreState(getIntent().getExtras());
            final ShowSearchData data = showSearchEvent.getData();
            query = (null == data ? null : data.getValue());
        } else {
            restoreState(savedInstanceState);
            query = savedInstanceState.getString("current_query");
            this.flox = FloxCache.getInstance().restoreFlox(savedInstanceState, floxId);
        }

        // The storage of the restored flox, if any, is handed to the tracking configuration
        final FloxStorage storage = null == this.flox ? null : this.flox.getStorage();
        // On a first launch flox is still null here, so tracking gets no storage; the track module
        // falls back to floxModule when no separate one was passed.
        final String trackModule = null == this.trackModule ? floxModule : this.trackModule;
        FloxTrackingInitializer.configureTracking(
                getBehaviourRegistry(),
                tracking,
                trackModule,
                "search_view",
                storage
        );

        FloxTransition.overrideOpenTransition(mode, this);

        final ShowSearchData data = showSearchEvent.getData();
        // The colour is applied only for a non-empty string, which Color.parseColor must accept
        // (for example "#FFFFFF"), or it throws.
        if (null != data && !TextUtils.isEmpty(data.getBackground())) {
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(data.getBackground()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        final SearchView searchView =
                (SearchView) menu.findItem(R.id.flox_menu_item_search).getActionView();

        searchView.setPlaceholder(showSearchEvent.getData().getPlaceholder());
        // Puts the initial or last typed query back into the view; onQueryChanged keeps query
        // current while the user types.
        searchView.setQuery(query);
        searchView.setQueryListener(this);

        final ActionBarComponent actionBarComponent = getComponent(ActionBarComponent.class);
        if (actionBarComponent != null) {
            actionBarComponent.getView().setBackgroundColor(Color.WHITE);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Flox is fetched again on every resume; when it cannot be found, the failure is
        // logged and the screen closes.
        this.flox = FloxCache.getFloxById(floxId, this);
        if (null == this.flox) {
            CrashTracker.logException(new TrackableException(String.format("%s: Cannot get FloxInstance.FloxId: %s", floxModule, floxId)));
            finish();
        } else {
            // search_view is the same brick id passed to tracking in onCreate.
            this.flox.setCurrentBrick("search_view");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("FLOX_ID", floxId);
        outState.putString("FLOX_MODULE", floxModule);
        outState.putString("FLOX_TRACK_MODULE", trackModule);
        outState.putString("MODE", mode);
        outState.putSerializable("show_search_event", showSearchEvent);
        outState.putString("current_query", query);
        outState.putSerializable("FLOX_TRACKING", tracking);
        // The Flox itself is saved under its own id as key, which onCreate passes to restoreFlox
        // along with the bundle.
        outState.putSerializable(floxId, flox);
    }

    @Override
    public void onQueryChanged(String text) {
        // Only the local copy changes; nothing reaches Flox storage until the query is submitted.
        query = text;
    }

}
