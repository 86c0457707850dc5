/*
 * Maps an asset layout style to the renderer that draws it; small and medium illustrations share
 * one renderer type that is told which of the two styles it serves.
 */
package app.asset;

import com.quanerex.android.draftandesui.model.AssetLayoutStyle;

public final class AssetRendererFactory {

    public static AssetRenderer create(AssetLayoutStyle assetLayoutStyle) {

        // A null style is treated as NON_LAYOUT, so this never returns null and falls back to the
        // empty renderer.
        if (assetLayoutStyle == null) {
            assetLayoutStyle = AssetLayoutStyle.NON_LAYOUT;
        }

        switch (assetLayoutStyle) {
            case BANNER:
                return new BannerAssetRenderer();
            case SMALL_ILLUSTRATION:
            case MEDIUM_ILLUSTRATION:
                return new IllustrationAssetRenderer(assetLayoutStyle);
            case FULL_ILLUSTRATION:
                return new FullIllustrationAssetRenderer();
            case NON_LAYOUT:
            default:
                return new EmptyAssetRenderer();
        }
    }
}
