/*
 * Base for an indexed, sized collection of map points that also carries one settable reference
 * point, which is null until set.
 */
package app.maps;

import com.quanerex.android.maps.MapPoint;

public abstract class MapPointCollection<T extends MapPoint> {
    protected MapPoint point;

    public MapPoint getPoint() {
        return this.point;
    }

    public abstract T getItemAt(int index);

    public abstract int size();

    public void setPoint(MapPoint mapPoint) {
        this.point = mapPoint;
    }
}
