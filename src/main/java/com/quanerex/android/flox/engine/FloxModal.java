/*
 * Dialog that shows one brick of a cached Flox. The factory stores the flox id, content brick id
 * and title under fixed keys in the arguments. onCreate reads them from the saved state when
 * present, or else from the arguments, and onSaveInstanceState writes them back under the same
 * keys. onViewCreated fetches the Flox from FloxCache, builds the content brick's view and adds it
 * to the modal container. When that view is a SwipeRefreshLayout, only its first child is shown.
 */
package com.quanerex.android.flox.engine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.ui.widgets.MeliDialog;

/**
 * Generic Flox modal
 */
public class FloxModal extends MeliDialog {

    private String floxId;
    private String contentBrickId;
    private String title;

    public static FloxModal newFloxModal(String floxId, String contentBrickId, String title) {
        FloxModal floxModal = new FloxModal();
        Bundle bundle = new Bundle();
        bundle.putString("MODAL_CONTENT_ID_KEY", contentBrickId);
        bundle.putString("FLOX_ID", floxId);
        bundle.putString("MODAL_TITLE_KEY", title);
        floxModal.setArguments(bundle);

        return floxModal;
    }

    @Override
    public int getLayoutId() {
        return FloxLayouts.MODAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority because it carries the same three keys written in
        // onSaveInstanceState; the key strings must stay identical in all three places.
        Bundle bundle = null == savedInstanceState ? getArguments() : savedInstanceState;
        floxId = bundle.getString("FLOX_ID");
        contentBrickId = bundle.getString("MODAL_CONTENT_ID_KEY");
        title = bundle.getString("MODAL_TITLE_KEY");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup modalContainer = view.findViewById(R.id.flox_modal_layout);
        final Flox flox = FloxCache.getFlox(floxId);
        // A missing Flox is only logged, and the modal keeps its inflated layout with no brick
        // content added.
        if (null == flox) {
            final String errorMessage = String.format("Cannot get FloxInstance at FloxModal.FloxId: %s. ContentBrickId: %s", floxId, contentBrickId);
            CrashTracker.logException(new TrackableException(errorMessage));
        } else {
            FloxBrick undoBrick = flox.getBrick(contentBrickId);
            View contentView = flox.createView(undoBrick);
            // Clears the container so it ends up holding only the single view added below.
            modalContainer.removeAllViews();
            if (contentView instanceof SwipeRefreshLayout) {
                // Unwraps the first child of the refresh layout and adds it directly to the modal
                SwipeRefreshLayout container = (SwipeRefreshLayout) contentView;
                View content = container.getChildAt(0);
                // The child is detached from the refresh layout first, because Android refuses to
                // add a view that still has a parent.
                container.removeAllViews();
                modalContainer.addView(content);
            } else {
                modalContainer.addView(contentView);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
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
        return "FloxModal{" +
                "floxId='" + floxId + '\'' +
                ", contentBrickId='" + contentBrickId + '\'' +
                '}';
    }
}
