/*
 * Flox performer that looks up two bricks named by OverlayEventData, the child by brickId and the
 * container by containerBrickId, and passes the child to the container's postParent.
 */
package app.overlay;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.overlay.OverlayEventData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;

public class OverlayAttachPerformer implements EventPerformer<OverlayEventData> {


    @Override
    public void perform(final Flox flox, final FloxEvent<OverlayEventData> floxEvent, PerformerCallback performerCallback) {

        OverlayEventData eventData = floxEvent.getData();
        FloxBrick child = flox.getBrick(eventData.getBrickId());
        FloxBrick container = flox.getBrick(eventData.getContainerBrickId());
        // A missing container skips the attach silently, while a missing child is passed as null;
        // either way the callback below still completes.
        if (container != null) {
            container.postParent(child);
        }

        if (performerCallback != null) {
            performerCallback.onComplete();
        }
    }
}
