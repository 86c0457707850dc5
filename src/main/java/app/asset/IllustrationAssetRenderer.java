/*
 * Renders an image asset into the illustration view shared by the small and medium styles, then
 * sets the image height from the style given to the constructor. setView has to be called before
 * render. Loading follows the other image renderers: a local drawable is set directly, otherwise
 * ImageLoader fetches it and reports through the callback.
 */
package app.asset;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanerex.android.draftandesui.model.Asset;
import com.quanerex.android.draftandesui.model.AssetLayoutStyle;

import app.resources6.DialogDimens;
import app.resources6.DialogIds;
import app.resources6.DialogLayouts;
import app.resources6.IconResIds;
import app.ui2.DrawableLoader;
import app.ui2.ImageLoader;
import app.ui2.ResourceCallback;
import text.StringUtils;

public class IllustrationAssetRenderer implements AssetRenderer {

    View view;
    private final AssetLayoutStyle layoutStyle;

    public IllustrationAssetRenderer(AssetLayoutStyle layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    @Override
    public int getLayoutId() {
        return DialogLayouts.illustrationLayout;
    }

    @Override
    public int getViewId() {
        return DialogIds.illustrationView;
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void render(Asset asset, ResourceCallback callback) {
        // Unlike the other renderers, type and callback are checked in an inner step, so a
        // non-image asset or missing callback leaves imageView null and adjustHeight then does
        // nothing.
        if (view != null && asset != null && StringUtils.isNotBlank(asset.name)) {
            ImageView imageView = null;
            if (Asset.Type.IMAGE.equals(asset.type) && callback != null) {
                imageView = view.findViewById(DialogIds.illustrationImage);

                Drawable drawable = DrawableLoader.loadDrawable(view.getContext(), asset.name);
                if (drawable == null) {
                    ImageLoader.loadImage(asset.name, IconResIds.ICON_RES, callback, imageView);
                } else {
                    callback.onLoaded();
                    imageView.setImageDrawable(drawable);
                }
            }

            adjustHeight(imageView);
        }
    }

    /**
     * Makes the image visible and replaces its layout height according to the style.
     */
    private void adjustHeight(View imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Any style other than small or medium keeps the height already in the layout params;
            // dimension resources come back as floats and are truncated to whole pixels.
            int adjustedHeight = layoutParams.height;

            if (layoutStyle == AssetLayoutStyle.SMALL_ILLUSTRATION) {
                adjustedHeight = (int) view.getResources().getDimension(DialogDimens.smallIllustrationHeight);
            } else if (layoutStyle == AssetLayoutStyle.MEDIUM_ILLUSTRATION) {
                adjustedHeight = (int) view.getResources().getDimension(DialogDimens.mediumIllustrationHeight);
            }

            layoutParams.height = adjustedHeight;
            // The params are set back on the view so the new height takes effect in the next
            // layout pass.
            imageView.setLayoutParams(layoutParams);
        }
    }
}
