package app.maps3;

public class ZoomLevels {

    // Zoom levels 1 to 4 map to the bucket of the same number; anything else maps to 0.
    public static int zoomLevelToBucket(int zoomLevel) {
        // Zero, negative levels and levels above 4 all share bucket 0.
        switch (zoomLevel) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }
}
