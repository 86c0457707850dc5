/*
 * Entry point for showing a default modal. defaultModalBuilder wraps a DefaultModal,
 * withContentCallback attaches a content listener, and build shows a DefaultDialogFragment in the
 * given activity under a fixed tag.
 */
package com.quanerex.android.draftandesui.model;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.draftandesui.callbacks.AndesModalCallback;
import com.quanerex.android.draftandesui.callbacks.DefaultContentCallback;
import com.quanerex.android.draftandesui.ui.dialog_fragments.DefaultDialogFragment;

/**
 * ModalAction is used to configure and show a Modal.
 */
@Deprecated
public final class ModalAction {

    /**
     * Configure a Modal with a DefaultModal
     *
     * @param uiModal model configuration
     * @return new builder for the modal
     */
    public static DefaultModalBuilder defaultModalBuilder(final DefaultModal uiModal) {
        return new DefaultModalBuilder(uiModal);
    }

    /**
     * Builder for a Modal of type Default.
     */
    public static class DefaultModalBuilder {

        /**
         * Never null after construction, because a null model is replaced by an empty
         * DefaultModal.
         */
        DefaultModal uiModalDefault;

        DefaultContentCallback contentCallback;

        AndesModalCallback modalCallback;

        public DefaultModalBuilder(final DefaultModal uiModalDefault) {
            if (uiModalDefault == null) {
                this.uiModalDefault = new DefaultModal();
            } else {
                this.uiModalDefault = uiModalDefault;
            }
        }

        public void build(final FragmentActivity activity) {
            // One modal at a time: if a fragment with this tag already exists, build does nothing.
            final boolean hasMeliModal =
                activity.getSupportFragmentManager().findFragmentByTag("ANDES_UI_MODAL") != null;
            if (!hasMeliModal) {
                // A model without content, including the empty fallback, is not shown.
                if(uiModalDefault != null && uiModalDefault.getContent() != null){
                    final DefaultDialogFragment defaultDialogFragment =
                        DefaultDialogFragment.newInstance(uiModalDefault, modalCallback, contentCallback);
                    // Uses the same tag checked above, so a second build before dismissal is
                    // ignored.
                    defaultDialogFragment.show(activity.getSupportFragmentManager(), "ANDES_UI_MODAL");
                }
            }
        }

        /**
         * Returns this so the call can be chained before build.
         */
        public DefaultModalBuilder withContentCallback(DefaultContentCallback contentCallback) {
            this.contentCallback = contentCallback;
            return this;
        }
    }
}
