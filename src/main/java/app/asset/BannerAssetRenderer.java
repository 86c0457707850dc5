/*
 * Renders an image asset into the banner image inside the view given through setView, which must
 * be called before render because render does nothing while the view is null.
 */
package app.asset;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quanerex.android.draftandesui.model.Asset;

import app.resources6.DialogIds;
import app.resources6.DialogLayouts;
import app.resources6.IconResIds;
import app.ui2.DrawableLoader;
import app.ui2.ImageLoader;
import app.ui2.ResourceCallback;
import text.StringUtils;

public class BannerAssetRenderer implements AssetRenderer {

    View view;

    @Override
    public int getLayoutId() {
        return DialogLayouts.bannerLayout;
    }

    @Override
    public int getViewId() {
        return DialogIds.bannerView;
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void render(Asset asset, ResourceCallback callback) {
        // Nothing is drawn and the callback is never invoked unless the view, a non-blank name, an
        // IMAGE type and a callback are all present.
        if (view != null && asset != null && StringUtils.isNotBlank(asset.name)
                && Asset.Type.IMAGE.equals(asset.type) && callback != null) {
            final ImageView imageView = view.findViewById(DialogIds.bannerImage);
            imageView.setVisibility(View.VISIBLE);

            Drawable drawable = DrawableLoader.loadDrawable(view.getContext(), asset.name);

            // With no local drawable for the name, loading goes to ImageLoader with the icon
            // resource, the callback and the image view; a local drawable reports loaded at once
            // and is then set.
            if (drawable == null) {
                ImageLoader.loadImage(asset.name, IconResIds.ICON_RES, callback, imageView);
            } else {
                callback.onLoaded();
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
