/*
 * Contract for renderers that supply a layout and view id, receive the inflated view, then draw an
 * asset into it.
 */
package app.asset;

import android.view.View;

import com.quanerex.android.draftandesui.model.Asset;

import app.ui2.ResourceCallback;

public interface AssetRenderer {
    int getLayoutId();
    int getViewId();
    void render(Asset asset, ResourceCallback callback);
    void setView(View view);
}
