/*
 * Renders map items and clusters with custom icons. Clusters get a circular badge cached per size
 * bucket; single items get their own bitmap, a z-index by visibility, an optional rescale when
 * their visibility flips, and a bounce-in animation the first time they are drawn. It also keeps a
 * list of the items currently drawn inside clusters, refreshed on each clusters change, which
 * isAddedItem reads. Clustering stays off until setClusteringEnabled(true).
 */
package app.maps3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import app.clustering.resources.ViewIds;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import app.map.marker.MapMarkerItem;
import app.maps.ColorResources;
import app.maps.MapDimens;
import app.maps.MapLayoutResourceIds;
import app.maps.animation.BitmapIconUpdater;

public class MarkerRenderer extends DefaultClusterRenderer<MapMarkerItem> {

    /**
     * Held weakly so the renderer does not keep the context alive; updateMarkerIcon passes
     * whatever get() returns, which may be null once the context is collected.
     */
    private final WeakReference<Context> contextRef;
    private final IconGenerator iconFactory;
    /**
     * Cluster icons keyed by bucket, built on first use and reused for every later cluster in the
     * same bucket.
     */
    private final SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();
    /**
     * Items currently shown inside rendered clusters, rebuilt through removeAll and addAll on each
     * clusters change.
     */
    private final List<MapMarkerItem> clusteredItems;
    /**
     * Items that have already played the bounce-in animation; an item is added once and not
     * removed here.
     */
    private final List<MapMarkerItem> animatedItems;
    private boolean rescaleIcons;
    private boolean clusteringEnabled;
    /**
     * A cluster needs strictly more items than this to be drawn as a cluster; with 3, clusters of
     * 4 or more.
     */
    private int clusterMinSize = 3;
    /**
     * Passed unchanged to the icon updater when rescaling.
     */
    private int iconRadius = 250;
    /**
     * Icon size of visible items, taken from the first visible bitmap; 0 means not yet recorded.
     */
    private int defaultIconHeight = 0;
    private int defaultIconWidth = 0;
    /**
     * Icon size of non-visible items, taken from the first such bitmap; 0 means not yet recorded.
     */
    private int iconHeight = 0;
    private int iconWidth = 0;

    /**
     * Constructor
     *
     * @param context     Parent context.
     * @param map         Map object
     * @param manager     Cluster manager
     * @param clusterSize Size a cluster must exceed to be rendered as a cluster
     */
    public MarkerRenderer(final Context context, final GoogleMap map, ClusterManager<MapMarkerItem> manager, final int clusterSize) {
        // Delegates to the three-argument constructor, then overrides the default threshold of 3.
        this(context, map, manager);
        this.clusterMinSize = clusterSize;
    }

    /**
     * Builds the padded text view into which the icon generator draws cluster labels.
     */
    private SquareTextView createIconView(final Context context) {
        final SquareTextView view = new SquareTextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setId(ViewIds.iconViewId);
        final int iconPadding = context.getResources().getDimensionPixelSize(MapDimens.iconPadding);
        view.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        return view;
    }

    private void applyIconBitmap(final MapMarkerItem marker, final Marker markerHandle, final BitmapDescriptor icon, final Bitmap bitmap, final boolean shouldUpdate) {
        if (marker.isVisible()) {
            // Only the first bitmap of each visibility kind sets the stored size; later bitmaps of
            // other sizes leave it unchanged.
            if (0 == defaultIconHeight && 0 == defaultIconWidth) {
                defaultIconHeight = bitmap.getHeight();
                defaultIconWidth = bitmap.getWidth();
            }
        } else {
            if (0 == iconHeight && 0 == iconWidth) {
                iconHeight = bitmap.getHeight();
                iconWidth = bitmap.getWidth();
            }
        }
        // Rescale only when both sizes are known and visibility just changed; e.g. before any
        // hidden item has been drawn, iconWidth is 0 and the icon is set directly.
        if (iconWidth > 0 && iconHeight > 0 && defaultIconWidth > 0 && defaultIconHeight > 0 && shouldUpdate) {
            final BitmapIconUpdater updater = new BitmapIconUpdater();
            updater.apply(markerHandle, bitmap, iconWidth, iconHeight, defaultIconWidth, defaultIconHeight, iconRadius);
        } else {
            markerHandle.setIcon(icon);
        }
    }

    /**
     * Two stacked ovals: the outline color fills the full bounds and the inner circle is inset by
     * layerInset on every side, leaving a visible ring.
     */
    private LayerDrawable createDefaultIcon(final Context context) {
        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(ContextCompat.getColor(context, ColorResources.innerColor));
        final ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(ContextCompat.getColor(context, ColorResources.outerColor));
        final LayerDrawable background = new LayerDrawable(new Drawable[]{outline, circle});
        final int inset = context.getResources().getDimensionPixelSize(MapDimens.layerInset);
        // Layer 1 is the inner circle, the second array element.
        background.setLayerInset(1, inset, inset, inset, inset);
        return background;
    }

    private void updateMarkerIcon(final MapMarkerItem item, final Marker markerHandle) {
        final Bitmap bitmap = item.createBitmap(contextRef.get());
        // A null bitmap falls back to the default marker and also skips rescaling below.
        final BitmapDescriptor icon = (bitmap == null) ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromBitmap(bitmap);

        // Visible items draw above clusters at z 3, other items below them.
        markerHandle.setZIndex(item.isVisible() ? 4f : 2f);

        if (rescaleIcons && bitmap != null) {
            // The marker tag holds the visibility from the previous render; a missing tag counts
            // as not visible, so the first render of a visible item counts as a change.
            final boolean wasVisible = markerHandle.getTag() != null && (boolean) markerHandle.getTag();
            final boolean visibilityChanged = item.isVisible() != wasVisible;
            markerHandle.setTag(item.isVisible());
            applyIconBitmap(item, markerHandle, icon, bitmap, visibilityChanged);
        } else {
            markerHandle.setIcon(icon);
        }

        // Items that already animated just get the bottom-center anchor; new items play the drop
        // once.
        if (animatedItems.contains(item)) {
            markerHandle.setAnchor(0.5f, 1.0f);
        } else {
            animatedItems.add(item);

            // Anchor y of 2.0 draws the icon one icon height above its point; the animator eases v
            // from 1 to 0, so the anchor moves from 2.0 to 1.0 with a bounce over 1000 ms after a
            // 100 ms delay.
            markerHandle.setAnchor(0.5f, 2.0f);
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setInterpolator(new BounceInterpolator());
            valueAnimator.setDuration(1000);
            valueAnimator.setStartDelay(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    markerHandle.setAnchor(0.5f, 1.0f + v);
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    protected void onBeforeClusterRendered(final Cluster<MapMarkerItem> cluster, final MarkerOptions options) {
        // The bucket comes from the base renderer, so clusters whose sizes share a bucket share
        // one icon and label.
        final int bucket = getBucket(cluster);
        BitmapDescriptor icon = iconCache.get(bucket);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(getClusterText(bucket)));
            iconCache.put(bucket, icon);
        }

        // Clusters sit between hidden items at 2 and visible items at 4.
        options.zIndex(3f);
        options.icon(icon);
    }

    @Override
    protected void onClusterItemRendered(final MapMarkerItem markerItem, final Marker markerHandle) {
        // Base handling runs first, so the icon and anchor set afterwards are the ones kept.
        super.onClusterItemRendered(markerItem, markerHandle);
        updateMarkerIcon(markerItem, markerHandle);
    }

    public void refreshIcon(final MapMarkerItem item) {
        // No marker for the item, e.g. because it sits inside a cluster or has not been drawn yet,
        // means there is nothing to refresh.
        final Marker markerHandle = getMarker(item);
        if (markerHandle != null) {
            updateMarkerIcon(item, markerHandle);
        }
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<MapMarkerItem>> clusters) {
        super.onClustersChanged(clusters);
        // Keep track of which items are currently rendered inside clusters
        for (final Cluster<MapMarkerItem> cluster : clusters) {
            // Items in clusters at or below the threshold, or any while clustering is off, are
            // dropped from tracking.
            if (shouldRenderAsCluster(cluster)) {
                // Tracked copies are dropped before adding, so each item is held once.
                clusteredItems.removeAll(cluster.getItems());
                clusteredItems.addAll(cluster.getItems());
            } else {
                clusteredItems.removeAll(cluster.getItems());
            }
        }
    }

    /**
     * Constructor
     *
     * @param context Parent context.
     * @param map     Map object
     * @param manager Cluster manager
     */
    public MarkerRenderer(final Context context, final GoogleMap map, final ClusterManager<MapMarkerItem> manager) {
        super(context, map, manager);
        this.contextRef = new WeakReference<>(context);
        this.clusteredItems = new LinkedList<>();
        // Initial capacity is the size of the list just created, which is 0.
        this.animatedItems = new ArrayList<>(clusteredItems.size());
        this.iconFactory = new IconGenerator(context);
        // The generator's content view, text style and background are set here, before any cluster
        // icon is made.
        this.iconFactory.setContentView(createIconView(context));
        this.iconFactory.setTextAppearance(MapLayoutResourceIds.clusterTextStyle);
        this.iconFactory.setBackground(createDefaultIcon(context));
    }

    @Override
    protected boolean shouldRenderAsCluster(final Cluster<MapMarkerItem> cluster) {
        // With clustering disabled, no cluster is drawn as one, whatever its size.
        return this.clusteringEnabled && cluster.getSize() > clusterMinSize;
    }

    /**
     * Reflects the last onClustersChanged call, found by an equals-based linear scan.
     */
    public boolean isAddedItem(final MapMarkerItem item) {
        return clusteredItems.contains(item);
    }

    public void setIconRadius(final int radius) {
        this.iconRadius = radius;
    }

    /**
     * Off by default; read each time shouldRenderAsCluster runs.
     */
    public void setClusteringEnabled(final boolean enabled) {
        this.clusteringEnabled = enabled;
    }

    /**
     * When off, updateMarkerIcon sets the icon directly and records no icon sizes.
     */
    public void setRescaleIcons(final boolean enabled) {
        this.rescaleIcons = enabled;
    }
}
