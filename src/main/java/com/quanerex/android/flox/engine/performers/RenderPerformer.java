/*
 * Opens the screen for the brick named in a render event. A brick type with a registered activity
 * class gets an intent for that class, and one with a fragment class is loaded as a fragment in
 * place. Any other brick gets a FloxActivity variant chosen by its header mode. Intents carry the
 * brick id and tracking, and the first launch of a flow is flagged and uses the flox's
 * first-screen animation.
 */
package com.quanerex.android.flox.engine.performers;

import android.content.Intent;
import android.os.Bundle;

import com.quanerex.android.flox.FloxTransition;
import com.quanerex.android.flox.engine.BaseFloxActivity;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxActivity;
import com.quanerex.android.flox.engine.FloxAndesHeaderActivity;
import com.quanerex.android.flox.engine.FloxBrickFinder;
import com.quanerex.android.flox.engine.FloxHeaderActivity;
import com.quanerex.android.flox.engine.event_data_models.RenderEventData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.HeaderMode;
import com.quanerex.android.flox.engine.flox_models.StandardHeader;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

import actionbar.ActionBarConfigHolder;
import actionbar.StandardHeaderConfig;

import navigation.IntentOptions;
import navigation.NavigationHelper;

public class RenderPerformer implements EventPerformer<RenderEventData> {

    /**
     * Resolves the header brick for brickId and maps its mode to an activity class; no header, or
     * a header with no mode, falls back to FloxActivity.
     */
    private Intent createIntent(
            Flox flox, NavigationHelper navigationHelper, IntentOptions intentOptions, String brickId) {
        FloxBrickFinder brickFinder = new FloxBrickFinder();
        StandardHeader standardHeader = brickFinder.getStandardHeader(brickFinder.getHeaderBrickById(flox, brickId));
        HeaderMode headerMode = standardHeader != null ? standardHeader.getMode() : null;
        Class<? extends BaseFloxActivity> activityClass =
                headerMode != null ? activityClassFor(headerMode, standardHeader) : FloxActivity.class;
        return navigationHelper.buildIntent(activityClass, intentOptions);
    }

    private Class<? extends BaseFloxActivity> activityClassFor(HeaderMode mode, StandardHeader header) {
        switch (mode) {
        case EXPANDED:
            return FloxHeaderActivity.class;
        case TRANSPARENT:
            // This is the only mode with a side effect: it replaces the shared
            // ActionBarConfigHolder config with this header's config before returning the class.
            ActionBarConfigHolder.INSTANCE.updateConfig(new StandardHeaderConfig(header));
            return FloxAndesHeaderActivity.class;
        default:
            return FloxActivity.class;
        }
    }

    private void launchBrick(Flox flox, FloxBrick brick, FloxTracking tracking) {

        IntentOptions intentOptions = new IntentOptions.Builder()
                .setTransition(flox.isFirstLoad() ? flox.getFirstAnimationScreenType() : getTransitionType())
                .setNewTask(false)
                .build();

        // A brick that is not found still goes through the launch, with a null id and a null type.
        String brickId = brick == null ? null : brick.getId();

        String brickType = brick == null ? null : brick.getUiType();
        Class brickClass = flox.getActivityClass(brickType);
        Class brickFragment = flox.getFragmentClass(brickType);

        NavigationHelper navigationHelper = flox.getTrackerFor(flox.getContext());
        String idKey = navigationHelper.getFloxIdKey();
        Bundle bundle = new Bundle();
        bundle.putString(idKey, brickId);
        bundle.putSerializable("FLOX_TRACKING", tracking);

        Intent intent;

        // Precedence: an activity class registered for the type comes first, then a fragment
        // class, then the header-based default.
        if (brickClass != null) {
            intent = navigationHelper.buildIntent(brickClass, intentOptions);
        } else if (brickFragment != null) {
            // The fragment path merges the id and tracking into the helper's bundle and returns
            // early, so it skips the first-load extra, setCurrentBrick and setFirstLoad(false)
            // below.
            Bundle bundleFragment = navigationHelper.buildBundle(null);
            bundleFragment.putAll(bundle);
            flox.loadFragment(brick, bundleFragment);
            return;
        } else {
            intent = createIntent(flox, navigationHelper, intentOptions, brickId);
        }

        if (flox.isFirstLoad()) {
            // Only the launch that uses up the first load gets the FLOX_FIRST_ACTIVITY extra.
            intent.putExtra("FLOX_FIRST_ACTIVITY", true);

            flox.finishFirstLoad();
        }

        intent.putExtras(bundle);
        flox.setCurrentBrick(brickId);

        // A null or empty transition, or a missing activity, leaves the default open animation.
        if (intentOptions.getTransition() != null && !intentOptions.getTransition().isEmpty() && flox.getActivity() != null) {
            FloxTransition.overrideOpenTransition(intentOptions.getTransition(), flox.getActivity());
        }

        flox.getContext().startActivity(intent);
        flox.setFirstLoad(false);
    }

    @Override
    public void perform(
            Flox flox, FloxEvent<RenderEventData> event, PerformerCallback callback) {
        RenderEventData data = event.getData();
        if (null != data) {
            // Missing data skips the launch, but the callback still completes.
            launchBrick(flox, flox.getBrick(data.getBrickId()), event.getTracking());
        }
        if (null != callback) {
            callback.onComplete();
        }
    }

    // Default transition; subclasses may override it.
    protected String getTransitionType() {
        return "push";
    }
}
