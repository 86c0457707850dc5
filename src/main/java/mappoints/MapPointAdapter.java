package mappoints;

import com.quanerex.android.maps.MapPoint;

import java.util.List;

import app.maps.MapPointCollection;

/**
 * The map's points as a list; the last point added is the one the map centres on.
 */
public class MapPointAdapter extends MapPointCollection<MapPoint> {

    private final List<MapPoint> points;

    public MapPointAdapter(List<MapPoint> points) {
        this.points = points;
        point = points.get(points.size() - 1);
    }

    public void addPoint(MapPoint mapPoint) {
        points.add(mapPoint);
        point = mapPoint;
    }

    @Override
    public MapPoint getItemAt(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }
}
