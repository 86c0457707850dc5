/*
 * Flox performer that looks up the container brick named by OverlayEventData and calls its
 * postParent with null. A missing container is reported to CrashTracker instead, with the id and
 * flox in the message. The callback completes in both cases, so the event flow never stalls on a
 * failed lookup.
 */
package app.overlay;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.overlay.OverlayEventData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;

public class OverlayHidePerformer implements EventPerformer<OverlayEventData> {

    @Override
    public void perform(final Flox flox, final FloxEvent<OverlayEventData> floxEvent, PerformerCallback performerCallback) {
        OverlayEventData eventData = floxEvent.getData();
        String containerBrickId = eventData.getContainerBrickId();
        FloxBrick containerBrick = flox.getBrick(containerBrickId);

        if (containerBrick != null) {
            containerBrick.postParent(null);
        } else {
            reportError("hideOverlay error. containerBrickId=" + containerBrickId + " flox=" + flox);
        }

        if (performerCallback != null) {
            performerCallback.onComplete();
        }
    }

    /**
     * Protected, so a subclass can replace how failures are reported without changing perform.
     */
    protected void reportError(String msg) {
        CrashTracker.logException(new TrackableException(msg));
    }
}
