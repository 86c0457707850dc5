/*
 * Inflates an asset renderer's layout into the container of an item view and has the renderer draw
 * the asset, reporting through the callback.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanerex.android.draftandesui.model.Asset;

import app.asset.AssetRenderer;
import app.resources6.DialogIds;

public final class ViewInflater {
    public static void inflateInto(
        final LayoutInflater inflater,
        final View itemView,
        final Asset asset,
        final AssetRenderer mRenderer,
        final ResourceCallback callback) {
        final ViewGroup container = itemView.findViewById(DialogIds.containerId);
        // Nothing happens without a renderer or when the item view has no container.
        if (mRenderer != null && container != null) {
            mRenderer.setView(itemView);
            // A layout id of 0 means there is no layout: the container's visibility is left as it
            // is and render is not called.
            if (mRenderer.getLayoutId() != 0) {
                container.setVisibility(View.VISIBLE);
                inflater.inflate(mRenderer.getLayoutId(), container, true);
                mRenderer.render(asset, callback);
            }
        }
    }
}
