/*
 * Wraps a map point as a marker-clustering item, holding its position, an icon resource and a
 * visibility flag. The position starts from the point's latitude and longitude, but setPosition
 * can replace it later; the point and the icon stay fixed.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.quanerex.android.maps.MapPoint;

import com.google.maps.android.clustering.ClusterItem;

public class MapMarkerItem implements ClusterItem {

    private LatLng position;
    private final int iconRes;
    private final MapPoint mapPoint;
    /**
     * Starts as false until setVisible is called. createBitmap passes it to the point's bitmap
     * loader.
     */
    private boolean visible;

    public MapMarkerItem(final MapPoint mapPoint, final int res) {
        this.position = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
        this.mapPoint = mapPoint;
        this.iconRes = res;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public Bitmap createBitmap(final Context context) {
        return mapPoint.loadBitmap(context, visible);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPosition(final LatLng ladLong) {
        this.position = ladLong;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
