/*
 * Renderer for assets with no layout: it reports Resources.ID_NULL for both the layout and the
 * view id and ignores setView and render, so its callback is never invoked.
 */
package app.asset;

import android.content.res.Resources;
import android.view.View;

import com.quanerex.android.draftandesui.model.Asset;

import app.ui2.ResourceCallback;

public class EmptyAssetRenderer implements AssetRenderer {
    @Override
    public int getLayoutId() {
        return Resources.ID_NULL;
    }

    @Override
    public int getViewId() {
        return Resources.ID_NULL;
    }

    @Override
    public void render(Asset asset, ResourceCallback callback) {
        // Do nothing
    }

    @Override
    public void setView(View view) {
        // Do nothing
    }
}
