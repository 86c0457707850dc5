/*
 * Shows one brick of a Flox inside a full-screen modal. The factory packs the flox id, content
 * brick id and title into the arguments bundle. onCreate reads them back from the arguments, or
 * from the saved state after recreation, and onSaveInstanceState writes the same three keys again.
 * onViewCreated looks the Flox up by id, builds the content brick's view and places it in the
 * modal container. onResume then sets up the toolbar using the view kept from onViewCreated.
 */
package com.quanerex.android.flox.engine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.ui.widgets.FullScreenModal;

import flox.support.FloxLookupKt;

/**
 * Flox full screen modal
 */
public class FloxFullScreenModal extends FullScreenModal {

    private String floxId;
    private String contentBrickId;
    private String title;
    private View view;

    public static FloxFullScreenModal newFloxFullScreenModal(String floxId, String contentBrickId, String title) {
        FloxFullScreenModal floxFullScreenModal = new FloxFullScreenModal();
        Bundle bundle = new Bundle();
        bundle.putString("FLOX_ID", floxId);
        bundle.putString("MODAL_CONTENT_ID_KEY", contentBrickId);
        bundle.putString("MODAL_TITLE_KEY", title);

        floxFullScreenModal.setArguments(bundle);
        // The title is also set directly, so getTitleText has a value before onCreate runs;
        // onCreate later overwrites it from the same bundle.
        floxFullScreenModal.title = title;
        return floxFullScreenModal;
    }

    @Override
    public int getLayoutId() {
        return FloxLayouts.FULL_SCREEN_MODAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because onSaveInstanceState writes the same keys, so
        // these key strings must match the factory and onSaveInstanceState exactly.
        Bundle bundle = null == savedInstanceState ? getArguments() : savedInstanceState;
        floxId = bundle.getString("FLOX_ID");
        contentBrickId = bundle.getString("MODAL_CONTENT_ID_KEY");
        title = bundle.getString("MODAL_TITLE_KEY");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept because onResume needs the root view to set up the toolbar and receives no view of
        // its own.
        this.view = view;
        ViewGroup modalContainer = view.findViewById(R.id.flox_full_screen_modal_layout);
        final Flox flox = FloxLookupKt.getFlox(floxId, requireContext(), false);
        // When no Flox is found, the failure is only logged and the container keeps its inflated
        // contents.
        if (null == flox) {
            final String errorMessage = String.format("Cannot get FloxInstance at FloxFullScreenModal.FloxId: %s. ContentBrickId: %s", floxId, contentBrickId);
            CrashTracker.logException(new TrackableException(errorMessage));
        } else {
            FloxBrick undoBrick = flox.getBrick(contentBrickId);
            View contentView = flox.createView(undoBrick);
            // Clearing first leaves the container holding only the brick's view.
            modalContainer.removeAllViews();
            modalContainer.addView(contentView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("MODAL_CONTENT_ID_KEY", contentBrickId);
        outState.putString("FLOX_ID", floxId);
        outState.putString("MODAL_TITLE_KEY", title);
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @NonNull
    @Override
    public String toString() {
        return "FloxFullScreenModal{" +
                "floxId='" + floxId + '\'' +
                ", contentBrickId='" + contentBrickId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
