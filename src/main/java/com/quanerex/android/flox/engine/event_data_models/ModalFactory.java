/*
 * Card-style ModalDialogFactory, registered as "card" and used as ModalFactoryRegistry's fallback,
 * that forwards its arguments to FloxModal.newFloxModal.
 */
package com.quanerex.android.flox.engine.event_data_models;

import androidx.fragment.app.DialogFragment;

import com.quanerex.android.flox.engine.FloxModal;

public class ModalFactory implements ModalDialogFactory{
    @Override
    public DialogFragment createDialog(String floxEvent, String brickId, String brickData) {
        return FloxModal.newFloxModal(floxEvent, brickId, brickData);
    }
}
