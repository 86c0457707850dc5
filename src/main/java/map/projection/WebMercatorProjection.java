package map.projection;

import com.google.android.gms.maps.model.LatLng;

import geometry.ProjectedPoint;

/**
 * Worked: y = 0 gives exp(-π) ≈ 0.0432, so lat ≈ 90 - 4.95 = 85.05°, and y = worldSize/2 gives 0°.
 */
public class WebMercatorProjection {

    final double worldSize;

    public WebMercatorProjection(double maxWorldSize) {
        this.worldSize = maxWorldSize;
    }

    /**
     * converts projected point into geographic point
     * @param point in projected world coordinates (from [0-worldSize])
     * @return lat/lng geographic point
     */
    public LatLng toLatLng(ProjectedPoint  point) {
        // x = 0 maps to -180° and x = worldSize maps to 180°.
        double lng = ((point.x/worldSize - .5) * 360.0);
        double exponent = -(.5 - (point.y/worldSize)) * 2 * Math.PI;
        double expValue = Math.exp(exponent);
        double angle = Math.atan(expValue);
        double latOffset = Math.toDegrees(angle * 2.0);
        double lat = 90.0 - latOffset;

        return new LatLng(lat, lng);
    }

    /**
     * Transforms lat/lng in pixel coordinates in the world
     * @param point lat/lng
     * @return pixel point
     */
    public PixelPoint toPoint(LatLng point) {
        double ny = (point.longitude / 360.0) + 0.5;
        double sinLat = Math.sin(Math.toRadians(point.latitude));
        // ny holds the longitude fraction and nx the latitude one. North latitudes give nx below
        // 0.5, so y grows southward.
        double nx = 0.5 * Math.log((1.0 + sinLat) / (1.0 - sinLat)) / -(2 * Math.PI) + 0.5;

        return new PixelPoint(ny * worldSize, nx * worldSize);
    }
}
