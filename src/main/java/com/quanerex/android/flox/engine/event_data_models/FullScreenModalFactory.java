/*
 * Full-screen ModalDialogFactory, registered under "full" in ModalFactoryRegistry, that passes its
 * three arguments unchanged to FloxFullScreenModal.newFloxFullScreenModal.
 */
package com.quanerex.android.flox.engine.event_data_models;

import androidx.fragment.app.DialogFragment;

import com.quanerex.android.flox.engine.FloxFullScreenModal;

public class FullScreenModalFactory implements ModalDialogFactory {
    @Override
    public DialogFragment createDialog(String floxEvent, String brickId, String brickData) {
        return FloxFullScreenModal.newFloxFullScreenModal(floxEvent, brickId, brickData);
    }
}
