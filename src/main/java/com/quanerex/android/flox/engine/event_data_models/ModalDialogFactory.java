/*
 * Builds a dialog fragment from an event, a brick id and brick data.
 */
package com.quanerex.android.flox.engine.event_data_models;

import androidx.fragment.app.DialogFragment;

public interface ModalDialogFactory {
    DialogFragment createDialog(String floxEvent, String brickId, String brickData);
}
