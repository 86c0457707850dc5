package com.quanerex.android.draftandesui.callbacks;

/**
 * Told when the user closes a modal.
 */
@Deprecated
public interface AndesModalCallback {
    void onClose();
}
