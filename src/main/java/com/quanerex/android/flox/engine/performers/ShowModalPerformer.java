/*
 * Shows a brick as a modal dialog. ModalFactoryRegistry builds the dialog from the event's modal
 * type, the flox id, the brick id and a title. The dialog is shown through the activity's support
 * fragment manager with the brick id as fragment tag.
 */
package com.quanerex.android.flox.engine.performers;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.ModalFactoryRegistry;
import com.quanerex.android.flox.engine.event_data_models.ShowModalEventData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.ModalData;

public class ShowModalPerformer implements EventPerformer<ShowModalEventData> {

    @SuppressLint("WrongConstant")
    @Override
    public void perform(Flox flox, FloxEvent<ShowModalEventData> event, PerformerCallback callback) {
        ShowModalEventData data = event.getData();
        String brickId = data.getBrickId();

        FloxBrick brick = flox.getBrick(brickId);
        FragmentActivity activity = flox.getAppCompatActivityDeprecated();

        // Showing a dialog fragment after the state has been saved throws, so the modal is skipped
        // then and the callback still completes.
        if (!activity.getSupportFragmentManager().isStateSaved()) {

            new ModalFactoryRegistry().createDialog(data.getType(), flox.getId(), brickId,
                            getModalTitle(brick, event))
                    .show(
                    activity.getSupportFragmentManager(),
                    brickId);
        }

        if (callback != null) {
            callback.onComplete();
        }
    }

    // A modal brick's own title, when present, replaces the event's title.
    protected String getModalTitle(FloxBrick brick, FloxEvent<ShowModalEventData> event) {
        String modalTitle = event.getData().getTitle();
        // The brick must be non-null, as its ui type is read directly; only bricks of type "modal"
        // are cast to ModalData.
        if ("modal".equals(brick.getUiType())) {
            ModalData modalBrickData = (ModalData) brick.getData();
            if (modalBrickData != null) {
                modalTitle = modalBrickData.getTitle();
            }
        }
        return modalTitle;
    }
}
